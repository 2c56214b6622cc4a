/*
 * Holds one inbound setting and builds it from a JSON object. The companion's parse fills a new
 * instance from ib_-prefixed keys. It requires the code, name, status, timeout, action and message
 * keys, and it reads the recording, transfer and customized keys only when they are present. A
 * customized block replaces the action with Custom and builds a seven-entry schedule of
 * CustomIncomingItem objects. InboundAction maps the integer action codes used in that JSON to
 * constants.
 */
package app.account;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.AppLog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class InboundSetting {
   public static final InboundSetting.InboundSettingCompanion companion = new InboundSetting.InboundSettingCompanion((DefaultConstructorMarker)null);
   /**
    * enabled and inboundRecord default to false, and timeoutSeconds, transfer, transferOut and
    * schedule stay null unless parse finds a value for them.
    */
   private boolean enabled;
   private Integer timeoutSeconds;
   private boolean inboundRecord;
   private String transfer;
   private String transferOut;
   private ArrayList<CustomIncomingItem> schedule;
   /**
    * code, name and message begin as empty strings and action begins as Waiting, so these are
    * never null; their setters reject null.
    */
   private String code = "";
   private String name = "";
   private InboundSetting.InboundAction action = InboundSetting.InboundAction.Waiting;
   private String message = "";

   public final InboundSetting.InboundAction getAction() {
      return this.action;
   }

   public final String getCode() {
      return this.code;
   }

   public final ArrayList<CustomIncomingItem> getSchedule() {
      return this.schedule;
   }

   public final boolean getInboundRecord() {
      return this.inboundRecord;
   }

   public final String getMessage() {
      return this.message;
   }

   public final String getName() {
      return this.name;
   }

   public final boolean getEnabled() {
      return this.enabled;
   }

   public final Integer getTimeoutSeconds() {
      return this.timeoutSeconds;
   }

   public final String getTransfer() {
      return this.transfer;
   }

   public final String getTransferOut() {
      return this.transferOut;
   }

   public final void setAction(InboundSetting.InboundAction action) {
      Intrinsics.checkNotNullParameter(action, "<set-?>");
      this.action = action;
   }

   public final void setCode(String code) {
      Intrinsics.checkNotNullParameter(code, "<set-?>");
      this.code = code;
   }

   public final void setSchedule(ArrayList<CustomIncomingItem> schedule) {
      this.schedule = schedule;
   }

   public final void setInboundRecord(boolean inboundRecord) {
      this.inboundRecord = inboundRecord;
   }

   public final void setMessage(String message) {
      Intrinsics.checkNotNullParameter(message, "<set-?>");
      this.message = message;
   }

   public final void setName(String name) {
      Intrinsics.checkNotNullParameter(name, "<set-?>");
      this.name = name;
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public final void setTimeoutSeconds(Integer timeoutSeconds) {
      this.timeoutSeconds = timeoutSeconds;
   }

   public final void setTransfer(String transfer) {
      this.transfer = transfer;
   }

   public final void setTransferOut(String transferOut) {
      this.transferOut = transferOut;
   }

   /**
    * Action codes 0 to 4 as stored in ib_action. Custom (4) is chosen only by parse when
    * ib_customized holds an object, never by fromCode.
    */
   public static enum InboundAction {
      Waiting(0),
      Recording(1),
      Disconnect(2),
      Transfer(3),
      Custom(4);

      public static final InboundSetting.InboundAction.InboundActionCompanion companion = new InboundSetting.InboundAction.InboundActionCompanion((DefaultConstructorMarker)null);
      private final int code;

      private InboundAction(int code) {
         this.code = code;
      }

      public final int getCode() {
         return this.code;
      }

      public static final class InboundActionCompanion {
         // unknown codes fall back to Waiting
         public final InboundSetting.InboundAction fromCode(int code) {
            // Matches 1, 2 and 3 explicitly, so every other value returns Waiting, including 0 and
            // Custom's own 4.
            InboundSetting.InboundAction action = InboundSetting.InboundAction.Recording;
            if (code == action.getCode()) {
               return action;
            } else {
               action = InboundSetting.InboundAction.Disconnect;
               if (code == action.getCode()) {
                  return action;
               } else {
                  action = InboundSetting.InboundAction.Transfer;
                  return code == action.getCode() ? action : InboundSetting.InboundAction.Waiting;
               }
            }
         }

         private InboundActionCompanion() {
         }

         public InboundActionCompanion(DefaultConstructorMarker marker) {
            this();
         }
      }
   }

   public static final class InboundSettingCompanion {
      /**
       * A missing required key makes getString throw JSONException, and a non-numeric ib_timeout
       * or ib_action makes Integer.parseInt throw NumberFormatException. Either failure
       * propagates, so no partially filled setting is returned.
       */
      public final InboundSetting parse(JSONObject json) throws ParseException, JSONException {
         Intrinsics.checkNotNullParameter(json, "json");
         InboundSetting setting = new InboundSetting();
         String value = json.getString("ib_code");
         Intrinsics.checkNotNullExpressionValue(value, "json.getString(\"ib_code\")");
         setting.setCode(value);
         value = json.getString("ib_name");
         Intrinsics.checkNotNullExpressionValue(value, "json.getString(\"ib_name\")");
         setting.setName(value);
         // Only the exact string "1" enables the setting; "0", "true" or any other text leaves it
         // disabled.
         setting.setEnabled(Intrinsics.areEqual(json.getString("ib_status"), "1"));
         String time = json.getString("ib_timeout");
         Intrinsics.checkNotNullExpressionValue(time, "time");
         // An empty ib_timeout leaves timeoutSeconds null instead of failing to parse, while "30"
         // becomes 30.
         if (time.length() > 0) {
            setting.setTimeoutSeconds(Integer.parseInt(time));
         }

         InboundSetting.InboundAction.InboundActionCompanion actionCompanion = InboundSetting.InboundAction.companion;
         value = json.getString("ib_action");
         Intrinsics.checkNotNullExpressionValue(value, "json.getString(\"ib_action\")");
         // The action code passes through fromCode, so an unrecognized number such as 9 is stored
         // as Waiting rather than rejected.
         setting.setAction(actionCompanion.fromCode(Integer.parseInt(value)));
         value = json.getString("ib_msg");
         Intrinsics.checkNotNullExpressionValue(value, "json.getString(\"ib_msg\")");
         setting.setMessage(value);
         // The three keys below are optional: when they are absent, inboundRecord stays false and
         // both transfer targets stay null.
         if (json.has("ib_inbound_rec")) {
            setting.setInboundRecord(Intrinsics.areEqual(json.getString("ib_inbound_rec"), "1"));
         }

         if (json.has("ib_transfer")) {
            setting.setTransfer(json.getString("ib_transfer"));
         }

         if (json.has("ib_transfer_out")) {
            setting.setTransferOut(json.getString("ib_transfer_out"));
         }

         // The block is read only when the value is a JSON object. A string or other type under
         // ib_customized is ignored, and the action from ib_action is kept.
         if (json.has("ib_customized") && json.get("ib_customized") instanceof JSONObject) {
            String customName = AppLog.Companion.jsonString(json, "ib_customized_name");
            if (customName == null) {
               customName = "";
            }

            // An empty or null custom name keeps the value already read from ib_name.
            if (customName.length() > 0) {
               setting.setName(customName);
            }

            // The customized block overrides whatever action ib_action gave.
            setting.setAction(InboundSetting.InboundAction.Custom);
            setting.setSchedule(new ArrayList());
            // Parses only hours and minutes in the default time zone, so getTime later gives that
            // time's offset on the epoch day: "09:30" in UTC gives 34,200,000 ms.
            DateFormat format = new SimpleDateFormat("HH:mm");
            JSONObject customized = json.getJSONObject("ib_customized");

            // one schedule entry per weekday, keyed "0" to "6"
            for (int day = 0; day < 7; ++day) {
               // Each day key must exist and hold an object, or getJSONObject throws JSONException
               // and the whole parse fails.
               JSONObject dayJson = customized.getJSONObject(String.valueOf(day));
               AppLog.Companion log = AppLog.Companion;
               Intrinsics.checkNotNullExpressionValue(dayJson, "item");
               // Null results from jsonString are replaced with defaults: mode becomes "day", both
               // times "00:00", and the three inbound strings empty.
               String mode = log.jsonString(dayJson, "mode");
               if (mode == null) {
                  mode = "day";
               }

               String startText = log.jsonString(dayJson, "start_time");
               if (startText == null) {
                  startText = "00:00";
               }

               // Text that SimpleDateFormat cannot read as HH:mm makes parse throw ParseException.
               Date st = format.parse(startText);
               String endText = log.jsonString(dayJson, "end_time");
               if (endText == null) {
                  endText = "00:00";
               }

               Date et = format.parse(endText);
               String dayInbound = log.jsonString(dayJson, "day_inbound");
               if (dayInbound == null) {
                  dayInbound = "";
               }

               String outInbound = log.jsonString(dayJson, "out_inbound");
               if (outInbound == null) {
                  outInbound = "";
               }

               String withinInbound = log.jsonString(dayJson, "within_inbound");
               if (withinInbound == null) {
                  withinInbound = "";
               }

               // Entries are appended in day order, so schedule index 0 holds key "0" and index 6
               // holds key "6".
               CustomIncomingItem item = new CustomIncomingItem(mode, st.getTime(), et.getTime(), dayInbound, outInbound, withinInbound);
               ArrayList schedule = setting.getSchedule();
               if (schedule != null) {
                  schedule.add(item);
               }
            }
         }

         return setting;
      }

      private InboundSettingCompanion() {
      }

      public InboundSettingCompanion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
