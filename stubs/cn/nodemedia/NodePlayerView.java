package cn.nodemedia;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the NodeMedia video player SDK, which can't be had here: the view a player
 * renders into. It draws nothing but black.
 */
public class NodePlayerView extends FrameLayout {

    public enum RenderType {
        SURFACEVIEW
    }

    public enum UIViewContentMode {
        ScaleToFill,
        ScaleAspectFit
    }

    private RenderType renderType = RenderType.SURFACEVIEW;
    private UIViewContentMode contentMode = UIViewContentMode.ScaleAspectFit;

    public NodePlayerView(Context context) {
        this(context, null);
    }

    public NodePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setRenderType(RenderType renderType) {
        this.renderType = renderType;
    }

    public void setUIViewContentMode(UIViewContentMode mode) {
        this.contentMode = mode;
    }
}
