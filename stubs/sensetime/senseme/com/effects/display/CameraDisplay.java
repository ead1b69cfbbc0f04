// Stand-in for SenseTime's CameraDisplay (the SenseTime effects SDK is private and native; it renders the camera's frames with the beauty applied): here no frame is drawn, the beauty parameters are only kept for the next frame.
package sensetime.senseme.com.effects.display;

import java.util.HashMap;
import java.util.Map;

public class CameraDisplay {
    private final Map<Integer, Float> beautyParams = new HashMap<>();

    /** Sets beauty parameter index to value (0..1) for the frames to come. */
    public void setBeautyParam(int index, float value) {
        beautyParams.put(index, value);
    }
}
