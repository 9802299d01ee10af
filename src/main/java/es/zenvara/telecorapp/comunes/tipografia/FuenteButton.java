/*
 * Button that swaps its typeface for a bundled asset font at the end of every constructor,
 * choosing the file from the style the view already has. Bold maps to the B file, italic to the L
 * file, and any other style, or no typeface at all, to the R file.
 */
package es.zenvara.telecorapp.comunes.tipografia;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class FuenteButton extends Button {
    public FuenteButton(Context context) {
        super(context);
        setFont();
    }

    public FuenteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont();
    }

    public FuenteButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont();
    }

    public void setFont() {
        Typeface customTypeface = null;
        if (this.getTypeface() != null) {
            // Styles are compared for exact equality, so BOLD_ITALIC matches neither branch and
            // gets the regular file, while that combined style is still passed on to setTypeface.
            int tipofuente = this.getTypeface().getStyle();
            if (tipofuente == Typeface.BOLD) {
                customTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DsignesB.ttf");
            } else if (tipofuente == Typeface.ITALIC) {
                customTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DsignesL.ttf");
            } else customTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DsignesR.ttf");

            setTypeface(customTypeface, tipofuente);
        } else {
            // With no typeface on the view the regular file is used and the style is forced to
            // NORMAL.
            customTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/DsignesR.ttf");
            setTypeface(customTypeface, Typeface.NORMAL);
        }
    }

}
