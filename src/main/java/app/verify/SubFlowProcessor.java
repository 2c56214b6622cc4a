/*
 * Moves the chip session's mode forward one step per call, stopping whenever the session holds
 * error info. It may first start the downloader, then checks the gate for the current mode. When
 * the gate passes, the mode is replaced by its successor; in mode 2 the current sub-flow may
 * instead be written into the state result.
 */
package app.verify;

public final class SubFlowProcessor {
    public final ChipRequestParams flowProvider;
    public final ScanStatusManager stateHolder;
    public final NfcVideoDownloader retryCounter;

    public SubFlowProcessor(final ChipRequestParams flowProvider, final ScanStatusManager stateHolder,
                     final NfcVideoDownloader retryCounter) {
        this.flowProvider = flowProvider;
        this.stateHolder = stateHolder;
        this.retryCounter = retryCounter;
    }

    public final void advanceSubFlow() {
        final ChipSessionState holder = this.stateHolder.holder;
        if (holder.errorInfo != null) {
            return;
        }

        // Starts the download while its state is still 0.
        if (holder.mode == 1 && this.flowProvider.functionType.ordinal() == 0) {
            final NfcVideoDownloader downloader = this.retryCounter;
            int downloadState;

            synchronized (downloader) {
                downloadState = downloader.downloadState;
            }

            if (downloadState == 0) {
                downloader.startDownload();
            }
        }

        final ChipSessionState errorState = this.stateHolder.holder;
        if (errorState.errorInfo != null)
            return;

        // Mapped mode 0 needs done, 3 needs pending requests of only allowed types, and 5 needs
        // confirmation. Every other mode except 2 passes straight to the transition.
        switch (StateMapper.map(errorState.mode)) {
            case 0:
                if (errorState.done)
                    break;
                return;
            case 2: {
                // In mode 2 a null sub-flow throws, while an ended one lets the mode advance.
                final SubFlow subFlow = errorState.getCurrentResult();
                if (subFlow == null) {
                    throw new IllegalStateException("subFlow is null");
                }

                if (subFlow.isEnd())
                    break;

                final SubFlow current = errorState.getCurrentResult();
                if (current == null) {
                    return;
                }

                // Chip steps with ordinal 2 or 4 wait for the primary result, and ordinal 5 waits
                // for the secondary result.
                if (current instanceof ChipStep) {
                    final int ordinal = ((ChipStep) current).ordinal();
                    if (ordinal == 2 || ordinal == 4) {
                        if (errorState.primaryResult == null)
                            return;
                    } else if (ordinal == 5 && errorState.secondaryResult == null) {
                        return;
                    }
                }

                // A face-frame-off sub-flow passes only once per ready signal, because the flag is
                // cleared as it is used.
                if (current.isFaceFrameOff()) {
                    if (!errorState.ready)
                        return;
                    errorState.ready = false;
                }

                // The result is refreshed unless the sub-flow is face-frame-on and not paused.
                // Mode 2 never advances on this path.
                if (!current.isFaceFrameOn() || errorState.paused) {
                    errorState.result = errorState.defaultState.setCurrent(current);
                }
                return;
            }
            case 3:
                if (errorState.pendingRequests.hasOnlyAllowedTypes())
                    break;
                return;
            case 5:
                if (errorState.confirmed)
                    break;
                return;
            default:
                break;
        }

        final int mode = errorState.mode;
        int nextMode = 4;
        // Successors by mapped mode are 0 to 2, 1 to 3, 2 to 4, 3 to 5, 4 to 6, 5 to 7 and 6 to 8;
        // any other mode throws. For example, a confirmed mode 5 becomes 7.
        switch (StateMapper.map(mode)) {
            case 0:
                nextMode = 2;
                break;
            case 1:
                nextMode = 3;
                break;
            case 2:
                break;
            case 3:
                nextMode = 5;
                break;
            case 4:
                nextMode = 6;
                break;
            case 5:
                nextMode = 7;
                break;
            case 6:
                nextMode = 8;
                break;
            default:
                throw new IllegalStateException("Unexpected value: ".concat(ChipStateNames.describeState(mode)));
        }

        errorState.mode = nextMode;
    }
}
