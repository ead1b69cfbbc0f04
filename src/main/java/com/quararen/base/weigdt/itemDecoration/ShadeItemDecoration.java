package com.quararen.base.weigdt.itemDecoration;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Fades the top of a list out (the room's chat list under the seats): the rows are drawn into a
 * layer whose top SHADE_DP fade from transparent to full.
 */
public class ShadeItemDecoration extends RecyclerView.ItemDecoration {
    private static final float SHADE_DP = 30f;
    private final Paint paint = new Paint();
    private int layer;

    public ShadeItemDecoration() {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        layer = c.saveLayer(0f, 0f, parent.getWidth(), parent.getHeight(), null);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        float shade = SHADE_DP * parent.getResources().getDisplayMetrics().density;
        paint.setShader(new LinearGradient(0f, 0f, 0f, shade, 0x00000000, 0xFF000000, Shader.TileMode.CLAMP));
        c.drawRect(0f, 0f, parent.getWidth(), shade, paint);
        c.restoreToCount(layer);
    }
}
