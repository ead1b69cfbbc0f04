// Stand-in for the payment providers the recharge page pays through (Alipay / WeChat Pay: their apps and merchant accounts, not to be had): a payment answers unpaid unless a test sets it paid.
package com.calrovel.billing;

/** The payment's answer: unpaid, unless a test's own call has set the next ones paid. */
public final class Billing {
    private static volatile boolean paid;

    private Billing() {
    }

    /** Whether the payment went through. */
    public static boolean pay() {
        return paid;
    }

    /** For tests only: the payments from now on answer paid (true) or unpaid (false). */
    public static void setPaid(boolean value) {
        paid = value;
    }
}
