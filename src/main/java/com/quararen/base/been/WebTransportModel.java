package com.quararen.base.been;

import java.io.Serializable;

/**
 * What a web page is opened with: its address, the title over it and the agent (user) it is about.
 */
public class WebTransportModel implements Serializable {
    public String url;
    public String title;
    public String agentId;
    public String room_id;
}
