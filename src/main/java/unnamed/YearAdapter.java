/*
 * Shows one year per row within the calendar's bounds and styles each row by how it relates to
 * today and to the selection. The row count and the position-to-year mapping come from the bounds'
 * start year and year count, which are read fresh on every call. Binding formats the year, picks a
 * style, and attaches a YearClickListener built from this adapter and the year.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Locale;

/**
 * An {@link RecyclerView.Adapter} that displays the available years in a {@link RecyclerView}.
 */
public class YearAdapter extends RecyclerView.Adapter<YearAdapter.YearViewHolder> {

  public final MaterialCalendar<?> calendar;

  public static MaterialCalendar getCalendar(YearAdapter adapter) {
    return adapter.calendar;
  }

  public YearAdapter(MaterialCalendar<?> materialCalendar) {
    calendar = materialCalendar;
  }

  @Override
  public YearViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
    // The inflated layout's root must be a TextView or the cast fails. attachToRoot is false
    // because the RecyclerView adds the view itself.
    TextView calendarTextView =
        (TextView)
            LayoutInflater.from(viewGroup.getContext())
                .inflate(LayoutIds.mtrl_calendar_year, viewGroup, false);
    return new YearViewHolder(calendarTextView);
  }

  @Override
  public void onBindViewHolder(YearViewHolder viewHolder, int position) {
    int year = yearForPosition(position);
    String yearString = viewHolder.textView.getContext().getString(StringIds.mtrl_picker_navigate_to_year_description);
    viewHolder.textView.setText(String.format(Locale.getDefault(), decodeString("").intern(), year));
    viewHolder.textView.setContentDescription(String.format(yearString, year));

    // Set the color states for the TextView (selected state and non-selected state).
    CalendarStyles styles = calendar.getStyles();

    // Later matches override this base style: the current-year style replaces it, and the selected
    // style replaces both, so a selected current year shows as selected.
    CalendarItemStyle calendarItemStyle = styles.year;

    // One UTC Calendar is reused, holding now and then each selected day's millis in turn, so all
    // year comparisons are made in UTC.
    Calendar current = CalendarProvider.getUtcCalendar();
    if (current.get(Calendar.YEAR) == year) {
      calendarItemStyle = styles.currentYearStyle;
    }

    // Every selected day is checked even after a match, and with no selection the earlier choice
    // stands.
    for (Long yearStart : calendar.getDateSelector().getSelectedDays()) {
      current.setTimeInMillis(yearStart);
      if (current.get(Calendar.YEAR) == year) {
        calendarItemStyle = styles.selectedYearStyle;
      }
    }

    calendarItemStyle.applyTo(viewHolder.textView);

    // A new listener is made on each bind because a recycled row can show a different year.
    viewHolder.textView.setOnClickListener(createClickListener(year));
  }

  public final View.OnClickListener createClickListener(int year) {
    return new YearClickListener(this, year);
  }

  @Override
  public int getItemCount() {
    return calendar.getCalendarBounds().getYearCount();
  }

  /**
   * Returns the index in the {@link RecyclerView} which corresponds to the given {@code year} by
   * subtracting the start year from {@code year}.
   */
  public int positionForYear(int year) {
    // There is no range check, so years before the start give negative positions and years past
    // the end give positions at or beyond getItemCount().
    return year - calendar.getCalendarBounds().getStart().year;
  }

  /**
   * Returns the year which corresponds to the given {@code position} in the {@link RecyclerView} by
   * adding the {@code position} to the start year.
   */
  public int yearForPosition(int position) {
    // For example, with a start year of 10, position 3 is year 13, and positionForYear(13) returns
    // 3.
    return calendar.getCalendarBounds().getStart().year + position;
  }

  /** A {@link RecyclerView.ViewHolder} that holds a {@link TextView}. */
  public static class YearViewHolder extends RecyclerView.ViewHolder {

    public final TextView textView;

    public YearViewHolder(TextView textView) {
      super(textView);
      this.textView = textView;
    }

   private static String decodeString(String encodedString) {
     StringBuilder decodedString = new StringBuilder();
     char[] charArray = encodedString.toCharArray();
     for (int i = 0; i < charArray.length; i++) {
         switch (i % 4) {
         case 0:
           decodedString.append((char) (charArray[i] ^ 0x4e481));
           break;
         case 1:
           decodedString.append((char) (charArray[i] ^ 0x59de61e2));
           break;
         case 2:
           decodedString.append((char) (charArray[i] ^ 0xacb965e1));
           break;
         default:
           decodedString.append((char) ~charArray[i]);
         }
     }
     return decodedString.toString();
   }
  }


 /**
  * Decodes inline literals with the same per-index XOR and complement scheme as the other classes
  * but with this class's keys. The year format used at bind time passes through it and is
  * interned.
  */
 private static String decodeString(String encodedString) {
   StringBuilder decodedString = new StringBuilder();
   char[] charArray = encodedString.toCharArray();
   for (int i = 0; i < charArray.length; i++) {
       switch (i % 4) {
       case 0:
         decodedString.append((char) (charArray[i] ^ 0x35c93));
         break;
       case 1:
         decodedString.append((char) (charArray[i] ^ 0x58297d8a));
         break;
       case 2:
         decodedString.append((char) (charArray[i] ^ 0x4f016022));
         break;
       default:
         decodedString.append((char) ~charArray[i]);
       }
   }
   return decodedString.toString();
 }
}
