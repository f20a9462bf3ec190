// Stand-in for the colour picker dialog de.devmil.common.ui.color.ColorSelectorDialog (library not served): a
// dialog with alpha, red, green and blue sliders, a preview, and OK / Cancel.
package de.devmil.common.ui.color;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/** Lets the user pick an ARGB colour, starting from the given one; OK hands it to the listener. */
public class ColorSelectorDialog extends Dialog {

    public interface OnColorChangedListener {
        public void colorChanged(int color);
    }

    private static final String[] CHANNEL_NAMES = { "A", "R", "G", "B" };
    private static final int[] CHANNEL_SHIFTS = { 24, 16, 8, 0 };

    private final OnColorChangedListener listener;
    private int color;
    private View preview;
    private TextView textColor;

    public ColorSelectorDialog(Context context, OnColorChangedListener listener, int initialColor) {
        super(context);
        this.listener = listener;
        this.color = initialColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        preview = new View(context);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, padding * 4));
        textColor = new TextView(context);
        root.addView(textColor);

        for (int i = 0; i < CHANNEL_SHIFTS.length; i++) {
            final int shift = CHANNEL_SHIFTS[i];
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            TextView label = new TextView(context);
            label.setText(CHANNEL_NAMES[i]);
            row.addView(label, new LinearLayout.LayoutParams(padding * 2, LinearLayout.LayoutParams.WRAP_CONTENT));
            SeekBar seekBar = new SeekBar(context);
            seekBar.setMax(255);
            seekBar.setProgress((color >>> shift) & 0xFF);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    color = (color & ~(0xFF << shift)) | (progress << shift);
                    showColor();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            row.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            root.addView(row);
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button buttonCancel = new Button(context);
        buttonCancel.setText(android.R.string.cancel);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        buttons.addView(buttonCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button buttonOk = new Button(context);
        buttonOk.setText(android.R.string.ok);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.colorChanged(color);
                dismiss();
            }
        });
        buttons.addView(buttonOk, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
        showColor();
    }

    private void showColor() {
        preview.setBackgroundColor(color);
        textColor.setText(String.format("#%08X", color));
        textColor.setTextColor(Color.GRAY);
    }
}
