/*
 * Reuses the ChipIdentificationActivity lifecycle unchanged and only swaps the hosted fragment for
 * MynaFlowFragment, which gets the same request params as its arguments.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa;

import androidx.fragment.app.Fragment;

import app.verify.ChipRequestParams;
import app.verify.MynaFlowFragment;

public class MynaIdentificationActivity extends ChipIdentificationActivity {
    @Override
    public final Fragment createFragment(ChipRequestParams params) {
        Fragment myNumberFragment = new MynaFlowFragment();
        myNumberFragment.setArguments(params.toBundle());
        return myNumberFragment;
    }
}
