package app.verify;

/**
 * Contract for objects that take a ResultCallback4 as their report view action listener.
 */
public interface ReportViewActionSource {
    void setReportViewActionListener(ResultCallback4 reportViewActionListener);
}
