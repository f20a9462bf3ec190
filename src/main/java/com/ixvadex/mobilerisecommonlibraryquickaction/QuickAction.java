package com.ixvadex.mobilerisecommonlibraryquickaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvadex.mobilerisecommonlibrary.R$id;
import com.ixvadex.mobilerisecommonlibrary.R$layout;

/**
 * Popup list of action items (layout quickaction, one action_item row per item) shown next to an
 * anchor view; a click reports the item's position and closes the popup.
 */
public class QuickAction extends PopupWindow {

    public interface OnActionItemClickListener {
        void onItemClick(int pos);
    }

    private final Context context;
    private final View rootView;
    private final ViewGroup tracks;
    private OnActionItemClickListener onActionItemClickListener;
    /**
     * Next position to hand out; positions follow the order items are added, starting at 0.
     */
    private int childPos = 0;

    public QuickAction(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R$layout.quickaction, null);
        tracks = (ViewGroup) rootView.findViewById(R$id.tracks);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is needed for a touch outside to close the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void addActionItem(ActionItem actionItem) {
        View container = LayoutInflater.from(context).inflate(R$layout.action_item, tracks, false);
        ((ImageView) container.findViewById(R$id.iv_icon)).setImageDrawable(actionItem.getIcon());
        ((TextView) container.findViewById(R$id.tv_title)).setText(actionItem.getTitle());

        // Copied into a final local so each row's listener keeps its own position.
        final int pos = childPos++;
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set after the items are added.
                if (onActionItemClickListener != null) {
                    onActionItemClickListener.onItemClick(pos);
                }
                // Closes the popup even when no listener is set.
                dismiss();
            }
        });
        tracks.addView(container);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        onActionItemClickListener = listener;
    }

    /**
     * Shows the popup below the anchor with the up arrow, or above it with the down arrow when the
     * anchor sits in the lower half of the screen.
     */
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // An anchor whose top is strictly below the screen's midpoint puts the popup above it.
        boolean isAbove = location[1] > context.getResources().getDisplayMetrics().heightPixels / 2;
        rootView.findViewById(R$id.arrow_up).setVisibility(isAbove ? View.GONE : View.VISIBLE);
        rootView.findViewById(R$id.arrow_down).setVisibility(isAbove ? View.VISIBLE : View.GONE);
        // Measures before showing, so the height used for the upward placement is known.
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Above: the popup's bottom meets the anchor's top. Below: the popup's top meets the
        // anchor's bottom. x is the anchor's left edge.
        int y = isAbove ? location[1] - rootView.getMeasuredHeight() : location[1] + anchor.getHeight();

        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], y);
    }
}
