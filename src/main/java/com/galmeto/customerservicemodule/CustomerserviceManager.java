/*
 * Opens the Sobot customer-service chat for the given context, passing the information object
 * straight to SobotApi; the shared instance holds no state.
 */
package com.galmeto.customerservicemodule;

import android.content.Context;

import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;

/**
 * The customer-service module: opens the Sobot chat for the user.
 */
public class CustomerserviceManager {
    private static final CustomerserviceManager INSTANCE = new CustomerserviceManager();

    public static CustomerserviceManager getInstance() {
        return INSTANCE;
    }

    public void startCustomerService(Context context, Information information) {
        SobotApi.startSobotChat(context, information);
    }
}
