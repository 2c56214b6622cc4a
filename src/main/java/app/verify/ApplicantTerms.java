package app.verify;

import java.util.Map;

/**
 * The terms start reply: the page URL and organisation name per language, whether the applicant
 * already agreed (agreed) and whether an agreement is asked for (pending), and the terms of
 * service (duration) and privacy policy (count) versions that an agreement names.
 */
public final class ApplicantTerms {
    public final Map<Language, String> urls;
    public final boolean agreed;
    public final boolean pending;
    public final int duration;
    public final int count;
    public final Map<Language, String> texts;

    public ApplicantTerms(Map<Language, String> urls, boolean agreed, boolean pending, int duration, int count,
                          Map<Language, String> texts) {
        this.urls = urls;
        this.agreed = agreed;
        this.pending = pending;
        this.duration = duration;
        this.count = count;
        this.texts = texts;
    }
}
