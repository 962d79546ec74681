/*
 * Parses ISO-8601 timestamps with milliseconds into a Calendar set to the timestamp's own zone. It
 * cuts off the zone suffix, turns it into a GMT-offset zone id, and parses the rest strictly.
 */
package unnamed;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class IsoDateParser {
    private static DecimalFormat twoDigitFormat = new DecimalFormat("00");
    private static String isoDatePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    public static Calendar parseIsoDate(String dateString) {
        String timeZoneSetting = "GMT";
        String dateWithoutTimeZone = dateString;
        int timeZoneIndex = dateString.indexOf('Z');
        if (timeZoneIndex == -1) {// if custom time-zone
            // The '-' search starts at index 8 to skip the date's hyphens at 4 and 7. A suffix
            // "+05:30" becomes zone "GMT+05:30", and no suffix leaves plain GMT.
            int possibleTimeZoneIndex = (dateString.indexOf('+') == -1) ? dateString.indexOf('-', 8) : dateString.indexOf('+');
            if (possibleTimeZoneIndex != -1) {
                dateWithoutTimeZone = dateString.substring(0, possibleTimeZoneIndex);
                timeZoneSetting += dateString.substring(possibleTimeZoneIndex);
            }

        } else {// Timezone is specified in Z format
            dateWithoutTimeZone = dateString.substring(0, timeZoneIndex);
        }

        TimeZone timeZone = TimeZone.getTimeZone(timeZoneSetting);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(isoDatePattern);
        simpleDateFormat.setLenient(false);
        simpleDateFormat.setTimeZone(timeZone);
        // Non-lenient, and the .SSS part is required; a mismatch returns null instead of throwing.
        Date date = simpleDateFormat.parse(dateWithoutTimeZone, new ParsePosition(0));
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTime(date);
        return calendar;
    }

}
