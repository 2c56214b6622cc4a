/*
 * Runs the terms-of-use screen against shared session state. onRefresh requests the terms
 * information, onLoaded shows the terms page in the device language, onRetry sends a request built
 * from the terms' duration and count, and onError picks a dialog for a failure. onAgreeAccepted
 * and onAgreeSuccess write a result status and code, then finish the activity with 1 or 2 on the
 * UI thread. Each request path shows progress and sets the session state number first; when
 * required data is missing it records an error, hides progress and routes the failure through
 * onError.
 */
package app.verify;

import app.res.StringIds;
import national.id.chip.MynaResultCode;
import asia.liquidinc.ekyc.applicant.termsofuse.TermsOfUseActivity;
import asia.liquidinc.ekyc.applicant.termsofuse.ui.TermsOfUseContentView;

import java.util.Locale;
import java.util.Map;

public final class TermsOfUsePresenter {
    /**
     * The view and activity are not set by the constructor; they must be assigned, as a
     * TermsOfUseFragment and a TermsOfUseActivity, before any method that casts them runs.
     */
    public MarkerInterface3 view;
    public final ServiceHolder3 services;
    public final ErrorReporter reporter;
    public final ConfigHolder9 config;
    public ChipDataMarker activity;

    public TermsOfUsePresenter(ServiceHolder3 serviceHolder3, ErrorReporter errorReporter, ConfigHolder9 configHolder9) {
        this.services = serviceHolder3;
        // The same presenter is registered in all three roles on the service holder.
        serviceHolder3.setFirst(this);
        this.services.setSecond(this);
        this.services.setThird(this);
        this.reporter = errorReporter;
        this.config = configHolder9;
    }

    public final void onAgreeAccepted() {
        TermsTimer timer = this.services.timer;
        // The status and code are written into the result object held by the timer.
        MutableVerificationResult result = timer.result;
        MynaResultCode status = MynaResultCode.SUCCESS;
        MutableVerificationResult mutableResult = (MutableVerificationResult) result;
        mutableResult.status = status;
        mutableResult.code = "SE00000";
        TermsOfUseActivity termsOfUseActivity = (TermsOfUseActivity) this.activity;
        // The finish runnable runs on the UI thread; 1 marks this success path, and 2 marks the
        // path in onAgreeSuccess.
        termsOfUseActivity.runOnUiThread(new TermsFinishRunnable(termsOfUseActivity, 1));
    }

    public final void onAgreeSuccess() {
        TermsFinisher configHolder = this.services.config;
        ReportBuilder error = configHolder.session.state.request;
        MynaResultCode status;
        String errorCode;
        // With no recorded error, the result is USER_CANCEL with code SE80001.
        if (error == null) {
            status = MynaResultCode.USER_CANCEL;
            errorCode = "SE80001";
        } else {
            // The cases follow the declaration order of the owner's enum, so reordering that enum
            // changes the mapping. Ordinals 1 and 6, and any unlisted one such as 0 or 2, give
            // ERROR with SE90000; for example, ordinal 5 gives SESSION_TIMEOUT with SE10022.
            switch (error.owner.ordinal()) {
                case 1:
                case 6:
                default:
                    status = MynaResultCode.ERROR;
                    errorCode = "SE90000";
                    break;
                case 3:
                    status = MynaResultCode.MAINTENANCE;
                    errorCode = "SE10001";
                    break;
                case 4:
                case 9:
                    status = MynaResultCode.MAINTENANCE;
                    errorCode = "SE10002";
                    break;
                case 5:
                    status = MynaResultCode.SESSION_TIMEOUT;
                    errorCode = "SE10022";
                    break;
                case 7:
                    status = MynaResultCode.ERROR;
                    errorCode = "SE90001";
                    break;
                case 8:
                    status = MynaResultCode.ERROR;
                    errorCode = "SE94002";
                    break;
                case 10:
                    status = MynaResultCode.ERROR;
                    errorCode = "SE91033";
                    break;
                case 11:
                    status = MynaResultCode.ERROR;
                    errorCode = "SE90003";
                    break;
                case 12:
                    status = MynaResultCode.ERROR;
                    errorCode = "SE90006";
                    break;
            }
        }
        MutableVerificationResult result = configHolder.resultHolder;
        MynaResultCode defaultResult = MutableVerificationResult.DEFAULT_STATUS;
        MutableVerificationResult mutableResult = (MutableVerificationResult) result;
        // Cleared first so text from an earlier result does not survive when there is no error to
        // copy from.
        mutableResult.displayName = null;
        mutableResult.description = null;
        mutableResult.status = status;
        mutableResult.code = errorCode;
        if (error != null) {
            mutableResult.displayName = error.displayName;
            mutableResult.description = error.description;
        }
        TermsOfUseActivity termsOfUseActivity = (TermsOfUseActivity) this.activity;
        termsOfUseActivity.runOnUiThread(new TermsFinishRunnable(termsOfUseActivity, 2));
    }

    public final void onRetry() {
        ((TermsOfUseFragment) this.view).showProgressAsync();
        ContactType logger = this.services.logger;
        AppConfig session = logger.session;
        session.state.state = 4;
        ApplicantTerms body = session.state.listener;
        // Without terms data the request cannot be built, so the error is recorded and passed to
        // onError through the presenter registered as the third unit.
        if (body == null) {
            session.setError(TermsOfUseError.UNEXPECTED);
            TermsOfUsePresenter presenter = logger.listeners.thirdUnit;
            ((TermsOfUseFragment) presenter.view).hideProgressAsync();
            presenter.onError(presenter.services.session.holder.state);
            return;
        }
        int duration = body.duration;
        int count = body.count;
        ErrorConverter errorConverter = logger.converter;
        ChipReaderCallback workScheduler = logger.workScheduler;
        ChipReaderCallback errorCallback = logger.resultScheduler;
        // The duration and count from the terms data configure the response handler, and
        // PhotoUploadCallback receives the outcome.
        ResponseHandler responseHandler = new ResponseHandler(errorConverter, duration, count);
        RequestObservable observable = new RequestObservable(responseHandler);
        observable.subscribeOn(workScheduler).observeOn(errorCallback).subscribe(new PhotoUploadCallback(logger));
    }

    public final void onRefresh() {
        ((TermsOfUseFragment) this.view).showProgressAsync();
        TermsInitLoader preferences = this.services.prefs;
        AppConfig session = preferences.session;
        session.state.state = 2;
        StringPair request = preferences.config.config;
        // Without API information the same failure path runs, with NO_API_INFO and through the
        // second unit.
        if (request == null) {
            session.setError(TermsOfUseError.NO_API_INFO);
            TermsOfUsePresenter presenter = preferences.listeners.secondUnit;
            ((TermsOfUseFragment) presenter.view).hideProgressAsync();
            presenter.onError(presenter.services.session.holder.state);
            return;
        }
        ErrorConverter errorConverter = preferences.converter;
        ChipReaderCallback workScheduler = preferences.workScheduler;
        ChipReaderCallback errorCallback = preferences.resultScheduler;
        ApiCallHandler responseHandler = new ApiCallHandler(errorConverter, request);
        RequestObservable observable = new RequestObservable(responseHandler);
        observable.subscribeOn(workScheduler).observeOn(errorCallback).subscribe(new FlowCallback(preferences));
    }

    public final void onError(SessionState sessionState) {
        // A closed session, or a state with no recorded error, shows nothing.
        if (sessionState.closed) {
            return;
        }

        ReportBuilder error = sessionState.request;
        if (error == null) {
            return;
        }

        // A version mismatch shows no dialog; it writes the non-success result and finishes the
        // activity through onAgreeSuccess.
        if (error.owner == TermsOfUseError.VERSION_MISMATCH) {
            onAgreeSuccess();
            return;
        }

        TermsDialogType dialogType = null;

        // Ordinals 0 to 2 each have their own dialog; every other error falls through to the
        // generic error dialog below.
        switch (error.owner.ordinal()) {
            case 0:
                dialogType = TermsDialogType.NETWORK_ERROR_INIT;
                break;
            case 1:
                dialogType = TermsDialogType.WEBVIEW_ERROR;
                break;
            case 2:
                dialogType = TermsDialogType.ALREADY_AGREED;
                break;
            default:
                break;
        }

        if (dialogType != null) {
            TermsOfUseFragment fragment = (TermsOfUseFragment) this.view;
            FragmentLauncher.showDialogDelayed(fragment, new DialogPresenter(dialogType));
            return;
        }

        ErrorType errorType = ErrorType.ERROR;
        ReportBuilder request = sessionState.request;

        // request reads the same field as error. Ordinals 3, 4 and 9 give MAINTENANCE, 5 gives
        // TOKEN_EXPIRED, and the rest keep ERROR.
        if (request != null) {
            switch (request.owner.ordinal()) {
                case 3:
                case 4:
                    errorType = ErrorType.MAINTENANCE;
                    break;
                case 5:
                    errorType = ErrorType.TOKEN_EXPIRED;
                    break;
                case 9:
                    errorType = ErrorType.MAINTENANCE;
                    break;
                default:
                    break;
            }
        }
        // The chosen type carries the error's display name and description to the dialog.
        errorType.title = error.displayName;
        errorType.message = error.description;
        TermsOfUseFragment fragment = (TermsOfUseFragment) this.view;
        FragmentLauncher.showDialogOnUiThread(fragment, new ErrorDialogPresenter(errorType));
    }

    public final void onLoaded(SessionState sessionState) {
        ((TermsOfUseFragment) this.view).showProgressAsync();
        this.services.sensor.session.state.state = 3;
        // LocaleMapper turns the device locale into a language code, and the loop takes the first
        // Language with that code; agreedLang stays null when there is none.
        String mappedLang = LocaleMapper.mapLanguage(Locale.getDefault());

        Language agreedLang = null;
        if (mappedLang != null) {
            Language[] langs = Language.values();
            for (Language lang : langs) {
                if (lang.code.equals(mappedLang)) {
                    agreedLang = lang;
                    break;
                }
            }
        }

        // English is the fallback when the device language has no entry.
        ApplicantTerms listener = sessionState.listener;
        String url;
        if (listener == null) {
            url = null;
        } else {
            Map<Language, String> urls = listener.urls;
            if (urls == null || urls.isEmpty()) {
                url = null;
            } else {
                // For example, if the mapped language has no URL but English does, the English URL
                // is loaded; if neither has one, url stays null.
                url = urls.get(Language.English);
                if (agreedLang != null) {
                    String localized = urls.get(agreedLang);
                    if (localized != null) url = localized;
                }
            }
        }

        ApplicantTerms listenerTexts = sessionState.listener;
        String text;
        if (listenerTexts == null) {
            text = null;
        } else {
            Map<Language, String> texts = listenerTexts.texts;
            if (texts == null || texts.isEmpty()) {
                text = null;
            } else {
                // Texts follow the same rule as the URL: the localized entry wins when it is
                // present.
                text = texts.get(Language.English);
                if (agreedLang != null) {
                    String localized = texts.get(agreedLang);
                    if (localized != null) text = localized;
                }
            }
        }

        TermsOfUseFragment fragment = (TermsOfUseFragment) this.view;
        // The chosen text is formatted into the preface string resource.
        String agreedText = fragment.contentView.getResources().getString(StringIds.termsPreface, text);
        fragment.contentView.prefaceView.setText(agreedText);

        TermsOfUseContentView contentView = fragment.contentView;
        // The content view's load and scroll flags are reset, and the next button is disabled,
        // before the new page loads, so nothing from a previous page carries over.
        contentView.loadUrlResult = null;
        contentView.pageFinished = false;
        contentView.scrolledToEnd = false;
        contentView.nextButton.setEnabled(false);
        // 4 is View.INVISIBLE, which hides the web view while keeping its layout space.
        contentView.webView.setVisibility(4);
        contentView.webView.loadUrl(url);

        // The URL is stored even when it is null; duration and count are copied only when terms
        // data exists, so otherwise the settings keep their earlier values.
        config.settings.tag = url;
        if (sessionState.listener != null) {
            config.settings.durationMillis = sessionState.listener.duration;
            config.settings.count = sessionState.listener.count;
        }
    }
}
