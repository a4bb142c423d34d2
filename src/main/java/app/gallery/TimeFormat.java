/*
 * Formats a count of seconds as a clock-style duration string.
 */
package app.gallery;

public class TimeFormat {
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = (seconds - 3600 * hours) / 60;
        long second = seconds - 3600 * hours - 60 * minutes;
        StringBuilder sb = new StringBuilder();

        if (hours > 0) {
            if (hours <= 9){
                sb.append("0");
            }

            sb.append(hours).append(":");
        } else {
            sb.append("0:");
        }

        if (minutes > 0){

            if (minutes <= 9){
                sb.append("0");
            }

            sb.append(minutes).append(":");
        }

        // Example: 65 gives 0:01:05, while 30 gives 0:30 because a zero minute field is skipped.
        if (second > 0){

            if (second <= 9){
                sb.append("0");
            }

            sb.append(second);
        }
        // A zero seconds field adds padding instead, so 60 gives 0:01:00 and 0 gives 0:00:00.
        if (second == 0){
            sb.append(minutes > 0 ? "00" : "00:00");
        }

        return sb.toString();
    }

}
