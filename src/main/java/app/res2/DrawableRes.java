/*
 * Copies drawable resource ids from the generated R.drawable into static int fields, all set once
 * by the static initializer when the class is first used. The fields are neither final nor
 * compile-time constants, so they cannot serve as switch case labels, and any code can reassign
 * them. Most fields copy the R entry of the same name, but a few take a drawable whose name
 * differs from the field's.
 */
package app.res2;

// Resource ids of drawables
public abstract class DrawableRes {

  // Named by their callers; values come from the generated R.
  public static int A;
  public static int B;
  public static int K;
  public static int contact_type_personal;
  public static int contact_type_shared;
  public static int e;
  public static int h;
  public static int ic_account_type;
  public static int ic_answering;
  public static int ic_call;
  public static int ic_call_completed;
  public static int ic_call_missed;
  public static int ic_cancel;
  public static int ic_contacts;
  public static int ic_lock;
  public static int ic_lock_open;
  public static int ic_mic_off;
  public static int ic_mic_on;
  public static int ic_pause;
  public static int ic_phone;
  public static int ic_play;
  public static int ic_recording;
  public static int ic_recording_off;
  public static int ic_recording_on;
  public static int ic_reject;
  public static int ic_speaker_off;
  public static int ic_speaker_on;
  public static int ic_transfer_missed;
  public static int ic_transfer_off;
  public static int ic_transfer_on;
  public static int in_call_logo_alt;
  public static int indicator_selected;
  public static int indicator_unselected;
  public static int k;
  public static int l;
  public static int logo_dark;
  public static int mail_icon;
  public static int name_icon;
  public static int organization_icon;
  public static int postal_code_icon;
  /**
   * Assigned R.drawable.ic_lock below, so it holds the same value as ic_lock.
   */
  public static int y;
  public static int z;

  static {
    // named fields
    A = R.drawable.logo;
    // Where a field's name differs from its drawable, the initializer line is the only link
    // between them, so renaming such a drawable breaks only that line.
    B = R.drawable.logo_tablet;
    K = R.drawable.ic_schedule_time;
    contact_type_personal = R.drawable.contact_type_personal;
    contact_type_shared = R.drawable.contact_type_shared;
    // e copies jpki_ng; if that drawable is removed from the resources, this line no longer
    // compiles.
    e = R.drawable.jpki_ng;
    h = R.drawable.ic_schedule_day;
    ic_account_type = R.drawable.ic_account_type;
    ic_answering = R.drawable.ic_answering;
    ic_call = R.drawable.ic_call;
    ic_call_completed = R.drawable.ic_call_completed;
    ic_call_missed = R.drawable.ic_call_missed;
    ic_cancel = R.drawable.ic_cancel;
    ic_contacts = R.drawable.ic_contacts;
    ic_lock = R.drawable.ic_lock;
    ic_lock_open = R.drawable.ic_lock_open;
    ic_mic_off = R.drawable.ic_mic_off;
    ic_mic_on = R.drawable.ic_mic_on;
    ic_pause = R.drawable.ic_pause;
    ic_phone = R.drawable.ic_phone;
    ic_play = R.drawable.ic_play;
    ic_recording = R.drawable.ic_recording;
    ic_recording_off = R.drawable.ic_recording_off;
    ic_recording_on = R.drawable.ic_recording_on;
    ic_reject = R.drawable.ic_reject;
    ic_speaker_off = R.drawable.ic_speaker_off;
    ic_speaker_on = R.drawable.ic_speaker_on;
    ic_transfer_missed = R.drawable.ic_transfer_missed;
    ic_transfer_off = R.drawable.ic_transfer_off;
    ic_transfer_on = R.drawable.ic_transfer_on;
    in_call_logo_alt = R.drawable.in_call_logo_alt;
    indicator_selected = R.drawable.indicator_selected;
    indicator_unselected = R.drawable.indicator_unselected;
    // k and l copy the off and on variants of the custom week drawable, in that order.
    k = R.drawable.custom_week_off;
    l = R.drawable.custom_week_on;
    logo_dark = R.drawable.logo_dark;
    mail_icon = R.drawable.mail_icon;
    name_icon = R.drawable.name_icon;
    organization_icon = R.drawable.organization_icon;
    postal_code_icon = R.drawable.postal_code_icon;
    // y and ic_lock hold equal ids, and z is paired with ic_unlock, which is a separate drawable
    // from ic_lock_open.
    y = R.drawable.ic_lock;
    z = R.drawable.ic_unlock;
  }
}
