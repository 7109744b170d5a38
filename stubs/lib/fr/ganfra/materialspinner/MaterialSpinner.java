// Stand-in for the MaterialSpinner widget (fr.ganfra.materialspinner): a plain android.widget.Spinner
// that keeps the error message it is given.
package fr.ganfra.materialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class MaterialSpinner extends Spinner {

    private CharSequence error;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setError(CharSequence error) {
        this.error = error;
    }
}
