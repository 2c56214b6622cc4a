/*
 * Holds layout ids in two blocks. Fields named by a hexadecimal number are set to that literal by
 * the static initializer, and named fields copy R.layout entries when the class is initialized.
 * All are public, non-final statics read at run time, so they cannot be switch labels and any code
 * may reassign them.
 */
package app.res2;

// Resource ids of layouts
public abstract class LayoutResources {
  public static int layout7f0c006b;

  public static int layout7f0c006c;

  public static int layout7f0c006d;

  public static int layout7f0c006e;

  public static int layout7f0c006f;

  public static int layout7f0c0070;

  public static int layout7f0c0071;

  public static int layout7f0c0072;

  public static int layout7f0c0073;

  public static int layout7f0c0074;

  public static int layout7f0c0076;

  public static int layout7f0c0077;

  public static int layout7f0c0078;

  public static int layout7f0c0079;

  public static int layout7f0c007a;

  public static int layout7f0c007b;

  public static int layout7f0c0081;

  public static int layout7f0c0082;

  public static int layout7f0c0083;

  public static int layout7f0c00b0;

  public static int layout7f0c00b1;

  public static int layout7f0c00b9;

  public static int layout7f0c00bd;

  public static int layout7f0c00fc;

  /**
   * layout7f0c001c holds the lowest literal in this class, 0x7f0c001c, which is 2131492892 in
   * decimal. It is declared after larger ones such as 0x7f0c00fc, so declaration order is not
   * value order.
   */
  public static int layout7f0c001c;

  public static int layout7f0c001d;

  public static int layout7f0c001e;

  public static int layout7f0c0022;

  public static int layout7f0c0024;

  public static int layout7f0c002a;

  public static int layout7f0c002b;

  public static int layout7f0c002c;

  public static int layout7f0c002e;

  public static int layout7f0c002f;

  public static int layout7f0c0030;

  public static int layout7f0c0031;

  public static int layout7f0c0032;

  public static int layout7f0c0033;

  public static int layout7f0c0034;

  public static int layout7f0c0035;

  public static int layout7f0c0036;

  public static int layout7f0c0037;

  public static int layout7f0c0038;

  public static int layout7f0c003a;

  public static int layout7f0c003b;

  public static int layout7f0c004f;

  public static int layout7f0c0067;

  public static int layout7f0c0068;

  public static int layout7f0c0069;

  public static int layout7f0c006a;

  // Named by their callers; values come from the generated R.
  public static int O;
  /**
   * T copies R.layout.fragment_news, and O above it copies R.layout.fragment_jpki. Most other
   * named fields share their R.layout name, but customWeek, historyWidget and historyWidgetLarge
   * read custom_week, history_widget and history_widget_large.
   */
  public static int T;
  public static int action_cell;
  public static int add_button_item_cell;
  public static int add_item_cell;
  public static int address_input_item_cell;
  public static int address_spinner_item_cell;
  public static int call_log_cell;
  public static int call_log_from_cell;
  public static int call_log_header;
  public static int call_log_to_cell;
  public static int contacts_detail;
  public static int contacts_listcell;
  public static int contacts_listheader;
  public static int customWeek;
  public static int dialog_audio;
  public static int dialog_select;
  public static int email_cell;
  public static int favorite_contacts_listcell;
  public static int fragment_dial;
  public static int fragment_home;
  public static int fragment_in_call;
  public static int fragment_transfer;
  public static int group_item_cell;
  public static int historyWidget;
  public static int historyWidgetLarge;
  public static int in_call_fragment;
  public static int keypad;
  public static int member_listcell;
  public static int number_item_cell;
  public static int select_listcell;
  public static int single_field_item_cell;
  public static int spinner_dropdown_item;
  public static int spinner_item;
  public static int two_field_item_cell;
  public static int type_item_cell;

  static {
    // These assignments run once, at class initialization. A declared field left out of this block
    // stays 0, and a renamed R.layout entry makes its named assignment below fail to compile.
    layout7f0c006b = 0x7f0c006b;
    layout7f0c006c = 0x7f0c006c;
    layout7f0c006d = 0x7f0c006d;
    layout7f0c006e = 0x7f0c006e;
    layout7f0c006f = 0x7f0c006f;
    layout7f0c0070 = 0x7f0c0070;
    layout7f0c0071 = 0x7f0c0071;
    layout7f0c0072 = 0x7f0c0072;
    layout7f0c0073 = 0x7f0c0073;
    layout7f0c0074 = 0x7f0c0074;
    layout7f0c0076 = 0x7f0c0076;
    layout7f0c0077 = 0x7f0c0077;
    layout7f0c0078 = 0x7f0c0078;
    layout7f0c0079 = 0x7f0c0079;
    layout7f0c007a = 0x7f0c007a;
    layout7f0c007b = 0x7f0c007b;
    layout7f0c0081 = 0x7f0c0081;
    layout7f0c0082 = 0x7f0c0082;
    layout7f0c0083 = 0x7f0c0083;
    layout7f0c00b0 = 0x7f0c00b0;
    layout7f0c00b1 = 0x7f0c00b1;
    layout7f0c00b9 = 0x7f0c00b9;
    layout7f0c00bd = 0x7f0c00bd;
    layout7f0c00fc = 0x7f0c00fc;
    layout7f0c001c = 0x7f0c001c;
    layout7f0c001d = 0x7f0c001d;
    layout7f0c001e = 0x7f0c001e;
    layout7f0c0022 = 0x7f0c0022;
    layout7f0c0024 = 0x7f0c0024;
    layout7f0c002a = 0x7f0c002a;
    layout7f0c002b = 0x7f0c002b;
    layout7f0c002c = 0x7f0c002c;
    layout7f0c002e = 0x7f0c002e;
    layout7f0c002f = 0x7f0c002f;
    layout7f0c0030 = 0x7f0c0030;
    layout7f0c0031 = 0x7f0c0031;
    layout7f0c0032 = 0x7f0c0032;
    layout7f0c0033 = 0x7f0c0033;
    layout7f0c0034 = 0x7f0c0034;
    layout7f0c0035 = 0x7f0c0035;
    layout7f0c0036 = 0x7f0c0036;
    layout7f0c0037 = 0x7f0c0037;
    layout7f0c0038 = 0x7f0c0038;
    layout7f0c003a = 0x7f0c003a;
    layout7f0c003b = 0x7f0c003b;
    layout7f0c004f = 0x7f0c004f;
    layout7f0c0067 = 0x7f0c0067;
    layout7f0c0068 = 0x7f0c0068;
    layout7f0c0069 = 0x7f0c0069;
    layout7f0c006a = 0x7f0c006a;
    // named fields
    O = R.layout.fragment_jpki;
    T = R.layout.fragment_news;
    action_cell = R.layout.action_cell;
    add_button_item_cell = R.layout.add_button_item_cell;
    add_item_cell = R.layout.add_item_cell;
    address_input_item_cell = R.layout.address_input_item_cell;
    address_spinner_item_cell = R.layout.address_spinner_item_cell;
    call_log_cell = R.layout.call_log_cell;
    call_log_from_cell = R.layout.call_log_from_cell;
    call_log_header = R.layout.call_log_header;
    call_log_to_cell = R.layout.call_log_to_cell;
    contacts_detail = R.layout.contacts_detail;
    contacts_listcell = R.layout.contacts_listcell;
    contacts_listheader = R.layout.contacts_listheader;
    customWeek = R.layout.custom_week;
    dialog_audio = R.layout.dialog_audio;
    dialog_select = R.layout.dialog_select;
    email_cell = R.layout.email_cell;
    favorite_contacts_listcell = R.layout.favorite_contacts_listcell;
    fragment_dial = R.layout.fragment_dial;
    fragment_home = R.layout.fragment_home;
    fragment_in_call = R.layout.fragment_in_call;
    fragment_transfer = R.layout.fragment_transfer;
    group_item_cell = R.layout.group_item_cell;
    historyWidget = R.layout.history_widget;
    historyWidgetLarge = R.layout.history_widget_large;
    in_call_fragment = R.layout.in_call_fragment;
    keypad = R.layout.keypad;
    member_listcell = R.layout.member_listcell;
    number_item_cell = R.layout.number_item_cell;
    select_listcell = R.layout.select_listcell;
    single_field_item_cell = R.layout.single_field_item_cell;
    spinner_dropdown_item = R.layout.spinner_dropdown_item;
    spinner_item = R.layout.spinner_item;
    two_field_item_cell = R.layout.two_field_item_cell;
    type_item_cell = R.layout.type_item_cell;
  }
}
