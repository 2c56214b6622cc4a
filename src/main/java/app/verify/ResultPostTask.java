/*
 * Reads chip parameters from the fragment's arguments and picks an optional label. It then submits
 * the target data through the flow controller and posts a controller release for the presenter.
 */
package app.verify;

public final class ResultPostTask implements Runnable {
    public final MynaFlowFragment fragment;

    public ResultPostTask(MynaFlowFragment mynaFlowFragment) {
        this.fragment = mynaFlowFragment;
    }

    @Override
    public final void run() {
        ChipRequestParams params = ChipRequestFactory.fromBundle(this.fragment.requireArguments());
        String str = params.base64TargetData;
        String str2 = null;
        // The label is passed only for a complying method with a non-null, enabled session result.
        // Otherwise null is submitted.
        if (ComplianceMethods.isComplyWa(params.getVerificationMethodCode())) {
            LabelFlag labelFlag = this.fragment.sessionFactory.result;
            if (labelFlag != null && labelFlag.enabled) {
                str2 = labelFlag.label;
            }
        }
        this.fragment.flowController.submit(this.fragment.requireActivity(), this.fragment.permissionLauncher, str, str2);
        // The release is posted after submit, and the presenter's runner must be a WorkerThread or
        // the cast throws.
        CardPresenter myNumberCardPresenter = this.fragment.presenter;
        ((WorkerThread) myNumberCardPresenter.taskRunner).post(new ControllerRelease(myNumberCardPresenter));
    }
}
