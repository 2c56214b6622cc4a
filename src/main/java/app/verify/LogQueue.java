package app.verify;

import national.id.chip.ChipReadResultCode;

/**
 * The he chip flow's result as ChipErrorMapper.reportResult records it in the LogLevelProvider
 * (Registry.instance): the result code, the detail code sent as KPI, and the name and description
 * of the primary error.
 */
public final class LogQueue {
    public ChipReadResultCode code;
    public String detailCode;
    public String name;
    public String description;
}
