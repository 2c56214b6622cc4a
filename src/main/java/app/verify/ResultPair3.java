package app.verify;

public final class ResultPair3 {
    public final StateController key;
    public final ResultFlag value;
    /**
     * Both fields are fixed at construction. Nulls are not checked.
     */
    public ResultPair3(StateController key, ResultFlag value){
        this.key = key;
        this.value = value;
    }

}
