// Part of the backend stand-in: the galmeto base's own endpoints (the real-name check of AddicationActivity).
package com.calrovel.backend;

import static com.calrovel.backend.BackendServer.i;
import static com.calrovel.backend.BackendServer.obj;

import com.google.gson.JsonObject;

/** The galmeto endpoints; the verification state is the mine tab's (MineRoutes.state). */
final class GalmetoRoutes {
    private GalmetoRoutes() {
    }

    static void register(BackendServer b) {
        // the caller's real-name application (name and ID card): it goes into review (2)
        b.routes.put("/Openauth/userCardRecognition", r -> {
            JsonObject m = MineRoutes.state(b, r.me());
            if (i(m, "auth") == 1) throw new BackendServer.Fail(409, "already verified");
            if (i(m, "auth") == 2) throw new BackendServer.Fail(409, "your application is in review");
            String name = r.str("name").trim();
            if (name.isEmpty()) throw new BackendServer.Fail(400, "the name is empty");
            if (!r.str("cardId").matches("\\d{17}[\\dXx]")) throw new BackendServer.Fail(400, "not an ID card number");
            m.addProperty("auth", 2);
            m.addProperty("authName", name);
            return obj("authstatus", 2);
        });
    }
}
