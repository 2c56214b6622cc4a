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
        // A fresh FlowState replaces the old one, the guide video download is cancelled, and then
        // the card data and its birth date input type are cleared together.
        state.state = new FlowState();
        timer.cancelDownload();
        Settings2 buffer = this.buffer;
        buffer.cardData = null;
        buffer.birthDateInputType = 0;
    }

}
