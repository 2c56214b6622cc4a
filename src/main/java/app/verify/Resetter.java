package app.verify;

public final class Resetter {

    public final StepPresenter state;
    public final NfcVideoDownloader timer;
    public final Settings2 buffer;

    public Resetter(StepPresenter state,NfcVideoDownloader timer, Settings2 buffer){
        this.state = state;
        this.timer = timer;
        this.buffer = buffer;
    }

    public final void reset(){
        StepPresenter state = this.state;
        state.getClass();
        // A fresh PresenterState replaces the old one, the next tick is scheduled, and then
        // pending and count are cleared together.
        state.presenterState = new PresenterState();
        timer.scheduleTick();
        Settings2 buffer = this.buffer;
        buffer.pending = null;
        buffer.count = 0;
    }

}
