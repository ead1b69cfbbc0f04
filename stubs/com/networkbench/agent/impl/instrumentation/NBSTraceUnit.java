// Stand-in for the Tingyun (NetworkBench) APM agent, which no registry serves: its calls record nothing here.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
