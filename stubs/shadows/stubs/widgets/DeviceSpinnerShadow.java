// Stand-in for a device's Spinner selection. Robolectric's own ShadowAbsSpinner calls the
// OnItemSelectedListener at once from setSelection with a null view, which a device never does: there
// the listener runs after the next layout with the selected row's view. This shadow keeps the
// framework's own setSelection, so selection reaches the listener as on a device. Every test uses it
// (src/test/resources/robolectric.properties).
package stubs.widgets;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(AbsSpinner.class)
public class DeviceSpinnerShadow extends ShadowAdapterView {

    @RealObject
    private AbsSpinner spinner;

    @Implementation
    protected void setSelection(int position) {
        reflector(Framework.class, spinner).setSelection(position);
    }

    @Implementation
    protected void setSelection(int position, boolean animate) {
        reflector(Framework.class, spinner).setSelection(position, animate);
    }

    @ForType(AbsSpinner.class)
    interface Framework {
        @Direct
        void setSelection(int position);

        @Direct
        void setSelection(int position, boolean animate);
    }
}
