package callback;

/** Receives the favourite contact tapped in a card list: its serial, name, number and display number. */
public interface ContactSelectListener {
    void onContactSelected(String serial, String name, String number, String display);
}
