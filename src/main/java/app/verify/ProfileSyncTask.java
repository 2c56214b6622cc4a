package app.verify;

import java.util.ArrayList;

/**
 * Copies the scanned profile and verification state into the shared ScanResultData, then sends a
 * log.
 */
public final class ProfileSyncTask implements Action2 {
    public final EnvironmentConfig config;
    public final ScanStatusManager statusManager;
    public final ErrorReporter reporter;
    public final ServiceLocator serviceLocator;
    public final StateHolder stateHolder;

    public ProfileSyncTask(EnvironmentConfig config, ErrorReporter reporter, ScanStatusManager statusManager, StateHolder stateHolder, ServiceLocator serviceLocator) {
        this.config = config;
        this.reporter = reporter;
        this.statusManager = statusManager;
        this.stateHolder = stateHolder;
        this.serviceLocator = serviceLocator;
    }

    @Override
    public final void execute() {
        ChipSessionState holder = this.statusManager.holder;
        ProfileData profileData = holder.profile;
        // A null profile falls back to ProfileData.DEFAULT, so the field copies below never read
        // through null.
        if (profileData == null) {
            profileData = ProfileData.DEFAULT;
        }
        ScanResultData resultData = ((DefaultStateHolder) this.stateHolder).data;
        // Marks the result SUCCESS with code SE00000, which has the same format as the error codes
        // in ApiComponents.
        resultData.resultCode = ChipScan.ResultCode.SUCCESS;
        resultData.code = "SE00000";
        EligibilityType session = holder.getSession();
        ((DefaultStateHolder) this.stateHolder).data.session = session;
        ScanResultData profileState = ((DefaultStateHolder) this.stateHolder).data;
        profileState.name = profileData.name;
        profileState.lastName = profileData.lastName;
        profileState.email = profileData.email;
        profileState.phone = profileData.phone;
        profileState.age = profileData.age;
        // birthPlace comes from the session holder, not from the profile.
        profileState.birthPlace = holder.birthPlace;
        profileState.documentType = profileData.documentType;
        profileState.issueDate = profileData.issueDate;
        // Verification type and state are read from the provider at the time of the sync.
        Verification.Type verificationType = this.serviceLocator.provider.currentType();
        ((DefaultStateHolder) this.stateHolder).data.verificationType = verificationType;
        Verification.State verificationState = this.serviceLocator.provider.currentState();
        ((DefaultStateHolder) this.stateHolder).data.verificationState = verificationState;
        // The log is sent only after every field has been written.
        ScanResultData documentState = ((DefaultStateHolder) this.stateHolder).data;
        documentState.expiryDate = profileData.expiryDate;
        documentState.number = profileData.number;
        documentState.sex = profileData.sex;
        documentState.address = profileData.address;
        documentState.nationality = profileData.nationality;
        documentState.postalCode = profileData.postalCode;
        ((AnalyticsReporter) this.reporter).sendLog(new AnalyticsEvent(EnvironmentConfigs.resolve(this.config, "91").toString(), new ArrayList()));
    }
}
