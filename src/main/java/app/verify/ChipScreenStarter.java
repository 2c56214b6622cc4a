/*
 * Starts the chip screen asynchronously: startScreen posts a ScreenStartTask bound to this starter
 * onto the verification starter's worker executor and returns immediately.
 */
package app.verify;

public final class ChipScreenStarter {
    public final VerificationStarter2 verificationStarter;

    public ChipScreenStarter(VerificationStarter2 verificationStarter) {
        this.verificationStarter = verificationStarter;
    }

    public void startScreen() {
        this.verificationStarter.workerExecutor.post(new ScreenStartTask(this));
    }
}
