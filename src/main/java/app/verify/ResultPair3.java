/*
 * Immutable pair of a StateMachine and a StepTimer, both set at construction.
 */
package app.verify;

public final class ResultPair3 {
    public final StateMachine key;
    public final StepTimer value;
    public ResultPair3(StateMachine key, StepTimer value){
        this.key = key;
        this.value = value;
    }

}
