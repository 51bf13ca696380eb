/*
 * Robolectric tests that drive the app's screens with the AppDriver helpers, starting each time
 * from the home activity kept in main. The flows covered are station and train-number searches
 * into SearchedTrainListActivity, fare enquiry into FareDetailActivity, seat availability, and the
 * saved search and seat histories. Private helpers at the bottom turn rows into strings or lists,
 * so each assertion compares one joined value. seatsMerged, chooseIn and the toast checks poll
 * with waitFor, because seat figures, refilled lists and error messages arrive after the click.
 * Some tests change static state (Constant.SEARCH_TRAIN,
 * SearchedTrainListActivity.searchTrainDatas), and assertFailedChoiceIsTold puts the service path
 * back in a finally block.
 */
package com.obtenor.india.train.whereismytrain;

import static com.obtenor.india.train.whereismytrain.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.obtenor.india.train.whereismytrain.activity.FareActivity;
import com.obtenor.india.train.whereismytrain.activity.FareDetailActivity;
import com.obtenor.india.train.whereismytrain.activity.HistorySeatAvaiActivity;
import com.obtenor.india.train.whereismytrain.activity.MainActivity;
import com.obtenor.india.train.whereismytrain.activity.SearchedTrainListActivity;
import com.obtenor.india.train.whereismytrain.activity.SeatAvailabilityActivity;
import com.obtenor.india.train.whereismytrain.activity.SeatQuotaActivity;
import com.obtenor.india.train.whereismytrain.activity.TrainDetailActivity;
import com.obtenor.india.train.whereismytrain.activity.TrainRouteActivity;
import com.obtenor.india.train.whereismytrain.activity.WebViewActivity;
import com.obtenor.india.train.whereismytrain.objects.SearchTrainData;
import com.obtenor.india.train.whereismytrain.utils.CircularTextView;
import com.obtenor.india.train.whereismytrain.utils.Constant;
import com.obtenor.india.train.whereismytrain.utils.PrefUtils;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Train searches, search history, fares, seat availability and seat history. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /** A Monday ahead, when every train of MUMBAI CENTRAL - SURAT runs. */
    static final LocalDate DATE = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));
    /**
     * Seat figures differ between lookups, so tests match only their shape: for example "AVAILABLE
     * 12", "RAC 4" or "GNWL 10/WL 7". The doubled backslash is the Java escape for the regex \d.
     */
    static final String SEAT = "AVAILABLE \\d+|RAC \\d+|(GN|TQ)WL \\d+/WL \\d+";
    /**
     * Set fresh in setUp. startSearch and the train-number tests read the form from the fragment
     * in its content_frame.
     */
    MainActivity main;

    /**
     * startRailStandIn is called ahead of home(), so the home screen exists only after that call
     * has run.
     */
    @Before
    public void setUp() throws Exception {
        startRailStandIn();
        main = home();
    }

    @Test
    public void stationSearchListsTrainsWithFaresMergesSeatsAndSavesHistory() throws Exception {
        // searchStations also waits until row 0 shows seat figures, so the seat checks below do
        // not race the lookup.
        SearchedTrainListActivity list = searchStations("MUMBAI CENTRAL-MMCT", "SURAT-ST", DATE);
        // The title joins the two station names without their codes.
        assertEquals("MUMBAI CENTRAL - SURAT", list.getSupportActionBar().getTitle());
        // Three trains come back in this order: row 0 is 12009, row 1 is 12951 and row 2 is 12953.
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.trainList)).getAdapter().getItemCount());
        View shatabdi = row(list, R.id.trainList, 0), rajdhani = row(list, R.id.trainList, 1);
        assertEquals("12009 MUMBAI AHMEDABAD SHATABDI", text(shatabdi, R.id.tvTrainNumber) + " " + text(shatabdi, R.id.tvTrainName));
        // The time texts carry a fixed arrow prefix with two leading spaces, so the whole string
        // is compared.
        assertEquals("  ------>  06:25 MUMBAI CENTRAL", text(shatabdi, R.id.tvDepartureTime));
        assertEquals("  ------>  09:05 SURAT", text(shatabdi, R.id.tvArrivalTime));
        // runDays gives one Y or N per dot, tv1 to tv7. Here only the seventh dot is empty.
        assertEquals("[Y, Y, Y, Y, Y, Y, N]", runDays(shatabdi).toString());
        // fares joins each class cell's class and money texts, one entry per class.
        assertEquals("[CC ₹ 393]", fares(shatabdi).toString());
        assertEquals("12951", text(rajdhani, R.id.tvTrainNumber));
        assertEquals("[1A ₹ 998, 2A ₹ 611, 3A ₹ 448]", fares(rajdhani).toString());
        assertEquals("12953", text(row(list, R.id.trainList, 2), R.id.tvTrainNumber));
        // Every class of the 12951 row must show a SEAT-shaped figure, not the "hidden" marker.
        for (String seat : seats(rajdhani)) assertTrue(seat, seat.matches(SEAT));
        // history() parses the saved search list. Entry 0 is the search just made.
        JSONObject saved = history().getJSONObject(0);
        // Date is stored in day() form without padding. For example, day 3 of month 3 is saved as
        // "3-3-" followed by the year.
        assertEquals("MUMBAI CENTRAL - SURAT on " + day(DATE), saved.getString("From") + " - " + saved.getString("To") + " on " + saved.getString("Date"));
        // The saved entry keeps the data of all three listed trains.
        assertEquals(3, saved.getJSONArray("SearchTrainDatas").length());
    }

    @Test
    public void trainNumberSearchMovesDateToNextRunningDayAndIsNotSaved() throws Exception {
        View form = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // pick is used instead of setText because typed text alone is refused (see
        // showTrainsRefusesFieldsNotPicked).
        pick(form.findViewById(R.id.etTrainNAme), "12009 MUMBAI AHMEDABAD SHATABDI");
        form.findViewById(R.id.tvShowTrainbyName).performClick();
        // next takes the list that the by-name button started, and seatsMerged waits for its seat
        // figures.
        SearchedTrainListActivity list = seatsMerged(next(main, SearchedTrainListActivity.class));
        // The date comes from the train's run days counted from today, not from any date field.
        // "YYYYYYN" reads Monday first.
        assertRunsOnNextDay(list, "YYYYYYN", "MUMBAI CENTRAL - VADODARA JN");
        // The first dash-separated part of the loaded train's SyncDate must equal the "day" extra
        // the list was opened with.
        assertEquals(list.getIntent().getStringExtra("day"), SearchedTrainListActivity.searchTrainDatas.get(0).getSyncDate().split("-")[0]);
        View row = row(list, R.id.trainList, 0);
        assertEquals("  ------>  10:45 VADODARA JN", text(row, R.id.tvArrivalTime));
        assertEquals("[CC ₹ 542]", fares(row).toString());
        assertTrue(seats(row).get(0), seats(row).get(0).matches(SEAT));
        // Train-number searches leave the saved search info as an empty string.
        assertEquals("", PrefUtils.getTrainListInfo(main));
    }

    @Test
    public void trainDetailSearchListsTheTrainOnItsNextRunningDay() throws Exception {
        // Opens the train detail screen from the navigation drawer.
        drawer(main, R.id.nav_train_detail);
        TrainDetailActivity detail = opened(main, TrainDetailActivity.class);
        pick(detail.findViewById(R.id.etTrainName), "12301 HOWRAH RAJDHANI");
        detail.findViewById(R.id.tvSearch).performClick();
        SearchedTrainListActivity list = seatsMerged(next(detail, SearchedTrainListActivity.class));
        // "YYYYNYY" skips Friday. This title uses the station codes rather than their names.
        assertRunsOnNextDay(list, "YYYYNYY", "HWH - NDLS");
        View row = row(list, R.id.trainList, 0);
        assertEquals("  ------>  16:50 HOWRAH JN", text(row, R.id.tvDepartureTime));
        for (String seat : seats(row)) assertTrue(seat, seat.matches(SEAT));

        ((TextView) detail.findViewById(R.id.etTrainName)).setText("12951");
        // "12951" was set as plain text, not picked, so the search is refused with the
        // source-station toast and no screen opens.
        detail.findViewById(R.id.tvSearch).performClick();
        assertEquals("Please select valid source station.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        pick(detail.findViewById(R.id.etTrainName), "12951 MUMBAI RAJDHANI");
        // The same train picked from the suggestions is accepted.
        detail.findViewById(R.id.tvSearch).performClick();
        String trainopt = next(detail, SearchedTrainListActivity.class).getIntent().getStringExtra("trainopt");
        // trainopt must be "12951_" followed by at least one non-tilde character, ending in a
        // single "~".
        assertTrue(trainopt, trainopt.matches("12951_[^~]+~"));
    }

    @Test
    public void noTrainBetweenStationsShowsTheServerMessage() throws Exception {
        // Only startSearch is used here because no list screen is expected to open.
        startSearch("CHENNAI CENTRAL-MAS", "HOWRAH JN-HWH", DATE);
        // The server's message comes back after the click, so the toast is polled for rather than
        // read at once.
        assertTrue(waitFor(() -> ShadowToast.shownToastCount() > 0));
        assertEquals("No direct train from MAS to HWH", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void showTrainsRefusesFieldsNotPicked() throws Exception {
        View form = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        ((TextView) form.findViewById(R.id.etSourceStation)).setText("MUMBAI CENTRAL-MMCT");
        form.findViewById(R.id.tvShowTrain).performClick();
        // The refusals come in a fixed order: source, then destination, then date, with each field
        // filled before the next click.
        assertEquals("Please select valid source station.", ShadowToast.getTextOfLatestToast());
        pick(form.findViewById(R.id.etSourceStation), "MUMBAI CENTRAL-MMCT");
        form.findViewById(R.id.tvShowTrain).performClick();
        assertEquals("Please select valid destination station.", ShadowToast.getTextOfLatestToast());
        pick(form.findViewById(R.id.etDestiStation), "SURAT-ST");
        form.findViewById(R.id.tvShowTrain).performClick();
        assertEquals("Please enter Date.", ShadowToast.getTextOfLatestToast());
        // The by-name button checks its own train-number field, which was never picked.
        form.findViewById(R.id.tvShowTrainbyName).performClick();
        assertEquals("Please select valid TrainNumber.", ShadowToast.getTextOfLatestToast());
        // None of the five refused clicks may start a screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void searchHistoryRowReopensItsTrainsWithoutAskingOrSavingAgain() throws Exception {
        // Keeps the 12951 seat text from the live search, to compare with the reopened history
        // entry.
        String seat = seats(row(searchStations("MUMBAI CENTRAL-MMCT", "SURAT-ST", DATE), R.id.trainList, 1)).get(0);
        drawer(main, R.id.nav_history);
        // settle runs after the drawer switch and before the history list is read.
        settle();
        View saved = row(main, R.id.historyList, 0);
        // A station search is saved against all classes, shown as "All Class".
        assertEquals("MUMBAI CENTRAL - SURAT | " + day(DATE) + " | All Class",
                text(saved, R.id.tvFromTo) + " | " + text(saved, R.id.tvDate) + " | " + text(saved, R.id.tvClass));
        // Clicking the saved row's main layout reopens the search.
        saved.findViewById(R.id.lout_main).performClick();
        SearchedTrainListActivity list = opened(main, SearchedTrainListActivity.class);
        settle();
        assertEquals("MUMBAI CENTRAL - SURAT", list.getSupportActionBar().getTitle());
        View row = row(list, R.id.trainList, 1);
        assertEquals("12951", text(row, R.id.tvTrainNumber));
        // Live seat figures vary, so showing exactly the earlier text means the reopened list
        // shows the saved figures.
        assertEquals(seat, seats(row).get(0));
        // Reopening adds no second history entry.
        assertEquals(1, history().length());
    }

    @Test
    public void fareEnquiryShowsFareRowsAndAsksAgainOnQuotaOrClassChange() throws Exception {
        SearchedTrainListActivity list = searchStations("MUMBAI CENTRAL-MMCT", "SURAT-ST", DATE);
        // Row 1 is 12951, whose fares are 1A, 2A and 3A.
        row(list, R.id.trainList, 1).findViewById(R.id.lout_fare_enquiry).performClick();
        FareActivity fare = opened(list, FareActivity.class);
        ((Spinner) fare.findViewById(R.id.spClass)).setSelection(1);
        ((Spinner) fare.findViewById(R.id.spAge)).setSelection(1);
        // The two spinner choices at index 1 give 2A and a Concession row in the result below.
        fare.findViewById(R.id.tvGetFare).performClick();
        FareDetailActivity detail = next(fare, FareDetailActivity.class);
        // The four header texts are joined with " | " into one value.
        assertEquals("12951 | From : MMCT | To : ST | 263 km", text(detail, R.id.tvTrainName) + " | " + text(detail, R.id.tvFrom)
                + " | " + text(detail, R.id.tvTo) + " | " + text(detail, R.id.tvDistance));
        // Worked total: 487 + 50 + 45 - 243 + 17 = 356.
        assertEquals("[Fare (Rs)=2A / GN, Base Fare=487, Reservation Charge=50, Superfast Charge=45, Concession=-243, GST=17, Total Fare=356]",
                fareRows(detail).toString());
        // Picks item 1 of the quota dialog and waits until the fare list has a new adapter.
        chooseIn(detail, R.id.lout_quota, 1, R.id.fareList);
        assertEquals("TATKAL", text(detail, R.id.tvQuota));
        // Under TATKAL the Concession row is gone and a Quota Charge appears: 487 + 50 + 45 + 146
        // + 36 = 764.
        assertEquals("[Fare (Rs)=2A / TQ, Base Fare=487, Reservation Charge=50, Superfast Charge=45, Quota Charge=146, GST=36, Total Fare=764]",
                fareRows(detail).toString());
        // Class item 0 switches to FIRST AC. The quota stays TQ.
        chooseIn(detail, R.id.lout_class, 0, R.id.fareList);
        assertEquals("FIRST AC", text(detail, R.id.tvClass));
        List<String> rows = fareRows(detail);
        // Only the first and last fare rows are checked for 1A.
        assertEquals("Fare (Rs)=1A / TQ, Total Fare=1254", rows.get(0) + ", " + rows.get(rows.size() - 1));
        // The failing lookup is run last, and the availability link must still open its screen
        // afterwards.
        assertFailedChoiceIsTold(detail, "Fares could not be loaded. Please try again.");
        detail.findViewById(R.id.lout_availability).performClick();
        SeatAvailabilityActivity seats = next(detail, SeatAvailabilityActivity.class);
        // Seat rows start on DATE, with the chosen 1A first and 2A second.
        assertSeatRows(seats, DATE, "1A", "2A");
    }

    @Test
    public void fareOnADayTheTrainDoesNotRunGoesOnItsNextRunningDay() throws Exception {
        // DATE is a Monday, so DATE plus 13 days is the Sunday two weeks later, and monday is the
        // day after that.
        LocalDate sunday = DATE.plusDays(13), monday = sunday.plusDays(1);
        SearchedTrainListActivity list = searchStations("MUMBAI CENTRAL-MMCT", "SURAT-ST", sunday);
        // 12009 runs "YYYYYYN", so on Sunday its only class shows NOT RUNNING.
        assertEquals("[NOT RUNNING]", seats(row(list, R.id.trainList, 0)).toString());
        row(list, R.id.trainList, 0).findViewById(R.id.lout_fare_enquiry).performClick();
        FareActivity fare = opened(list, FareActivity.class);
        // The 12951 row's availability keeps the Sunday date, unlike the 12009 row.
        row(list, R.id.trainList, 1).findViewById(R.id.tvAvailability).performClick();
        Intent other = shadowOf(list).getNextStartedActivity();
        assertEquals(day(sunday), dateOf(other));
        fare.findViewById(R.id.tvGetFare).performClick();
        FareDetailActivity detail = next(fare, FareDetailActivity.class);
        detail.findViewById(R.id.lout_availability).performClick();
        SeatAvailabilityActivity seats = next(detail, SeatAvailabilityActivity.class);
        // The seat screen for 12009 opens on the Monday after the searched Sunday.
        assertEquals(label(monday), text(seats, R.id.etDate));
        // 12009 has only CC, so both class columns show CC.
        assertSeatRows(seats, monday, "CC", "CC");

        // DATE plus 11 days is a Friday. 12301 runs "YYYYNYY", so its fare enquiry moves to the
        // Saturday.
        LocalDate friday = DATE.plusDays(11);
        list = searchStations("HOWRAH JN-HWH", "NEW DELHI-NDLS", friday);
        row(list, R.id.trainList, 0).findViewById(R.id.lout_fare_enquiry).performClick();
        Intent saturday = shadowOf(list).getNextStartedActivity();
        assertEquals(day(friday.plusDays(1)), dateOf(saturday));
    }

    @Test
    public void fareAndSeatLookupsAskForTheChosenClassAndRefuseATrainWithNoneToChoose() throws Exception {
        SearchedTrainListActivity list = seatsMerged(searchByNumber("12621 TAMIL NADU EXPRESS"));
        View row = row(list, R.id.trainList, 0);
        // Strips the " ₹ amount" part so that only class codes are compared.
        assertEquals("[1A, 2A, 3E, 3A, SL]", fares(row).toString().replaceAll(" ₹ \\d+", ""));
        row.findViewById(R.id.lout_fare_enquiry).performClick();
        FareActivity fare = opened(list, FareActivity.class);
        ((Spinner) fare.findViewById(R.id.spClass)).setSelection(2);
        fare.findViewById(R.id.tvGetFare).performClick();
        // Only the first row, naming the class and the GN quota, is checked.
        assertEquals("Fare (Rs)=3A / GN", fareRows(next(fare, FareDetailActivity.class)).get(0));
        row.findViewById(R.id.tvAvailability).performClick();
        SeatQuotaActivity quota = opened(list, SeatQuotaActivity.class);
        ((Spinner) quota.findViewById(R.id.spClass)).setSelection(2);
        quota.findViewById(R.id.tvGetFare).performClick();
        // Row 0 of the seat list shows the chosen 3A in the first class column.
        assertEquals("3A", text(row(next(quota, SeatAvailabilityActivity.class), R.id.seatList, 0), R.id.tvclassOne));

        // The list's static train data is changed in place, so the row's next clicks read the
        // trimmed class list.
        SearchTrainData train = SearchedTrainListActivity.searchTrainDatas.get(0);
        // subList(2, 3) keeps only the third class. It is copied into a new ArrayList before being
        // set back.
        train.setClassListDatas(new ArrayList<>(train.getClassListDatas().subList(2, 3)));
        row.findViewById(R.id.lout_fare_enquiry).performClick();
        // With one class left, both the fare screen and the seat-quota screen refuse the request.
        assertRefusedWithNoClass(opened(list, FareActivity.class));
        row.findViewById(R.id.tvAvailability).performClick();
        assertRefusedWithNoClass(opened(list, SeatQuotaActivity.class));
    }

    /**
     * Clicks the request button and expects the class toast, with no screen started.
     */
    private static void assertRefusedWithNoClass(Activity screen) {
        screen.findViewById(R.id.tvGetFare).performClick();
        assertEquals("Please select valid class.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void seatAvailabilityListsDatesAsksAgainOnChangeAndIsSaved() throws Exception {
        // seatLookup asks for 12951, FIRST AC, GENERAL from the station search on DATE.
        SeatAvailabilityActivity seats = seatLookup();
        assertEquals("12951 | MUMBAI CENTRAL - SURAT | " + label(DATE),
                text(seats, R.id.tvTrainName) + " | " + text(seats, R.id.tvFromTo) + " | " + text(seats, R.id.etDate));
        assertSeatRows(seats, DATE, "1A", "2A");
        // The lookup is saved in the seat info, with 6 dates in SeatAvailableDatas.
        JSONObject saved = new JSONArray(PrefUtils.getTrainSeatInfo(seats)).getJSONObject(0);
        assertEquals("12951 MUMBAI CENTRAL SURAT GENERAL FIRST AC 6", saved.getString("TrainNumber") + " " + saved.getString("Source") + " "
                + saved.getString("Destination") + " " + saved.getString("TrainQuota") + " " + saved.getString("TrainClass") + " "
                + saved.getJSONArray("SeatAvailableDatas").length());
        // Class item 2 is THIRD AC. The second column then shows 1A.
        chooseIn(seats, R.id.lout_class, 2, R.id.seatList);
        assertEquals("THIRD AC", text(seats, R.id.tvClass));
        assertSeatRows(seats, DATE, "3A", "1A");
        // A quota change keeps the class columns unchanged.
        chooseIn(seats, R.id.lout_quota, 1, R.id.seatList);
        assertEquals("TATKAL", text(seats, R.id.tvQuota));
        assertSeatRows(seats, DATE, "3A", "1A");

        // The error check is run last because it leaves a toast and a failed request behind.
        assertFailedChoiceIsTold(seats, "Seat availability could not be loaded. Please try again.");
    }

    /** Picks a quota while the rail service answers with an error status; the screen must say so. */
    private static void assertFailedChoiceIsTold(Activity screen, String message) throws Exception {
        // SEARCH_TRAIN is a shared static, so its value is kept here to be put back later.
        String api = Constant.SEARCH_TRAIN;
        // Appending "gone/" sends the next request to a path that answers with an error status.
        Constant.SEARCH_TRAIN = api + "gone/";
        try {
            screen.findViewById(R.id.lout_quota).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            // Polls until the latest toast is exactly the expected message.
            assertTrue(waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            // Runs even if the assertion fails, so later tests use the working path again.
            Constant.SEARCH_TRAIN = api;
        }
    }

    @Test
    public void seatHistoryRowOpensSavedLookupBooksTicketAndDeletes() throws Exception {
        // Makes the one saved seat lookup that the history row below shows.
        seatLookup();
        drawer(main, R.id.nav_seat_history);
        settle();
        View saved = row(main, R.id.historyList, 0);
        assertEquals("12951 MUMBAI CENTRAL SURAT GENERAL FIRST AC", text(saved, R.id.tvTrainName) + " " + text(saved, R.id.tvFrom) + " "
                + text(saved, R.id.tvTo) + " " + text(saved, R.id.tvQuota) + " " + text(saved, R.id.tvClass));
        saved.findViewById(R.id.lout_main).performClick();
        HistorySeatAvaiActivity history = opened(main, HistorySeatAvaiActivity.class);
        assertEquals("MUMBAI CENTRAL - SURAT", text(history, R.id.tvFromTo));
        // Seven rows: one header row followed by the 6 saved dates.
        assertEquals(7, ((RecyclerView) history.findViewById(R.id.seatList)).getAdapter().getItemCount());
        View header = row(history, R.id.seatList, 0);
        assertEquals("12951", text(header, R.id.tvTrainName));
        // Row 1 is the first saved date, DATE, in weekday() form.
        assertEquals(weekday(DATE), text(row(history, R.id.seatList, 1), R.id.tvDate));
        assertTrue(text(row(history, R.id.seatList, 1), R.id.tvTrainStatus).matches(SEAT));
        header.findViewById(R.id.lout_Route).performClick();
        TrainRouteActivity route = next(history, TrainRouteActivity.class);
        // The route has 7 rows, with the source station at row 1.
        assertEquals("MUMBAI CENTRAL(MMCT)", text(row(route, R.id.routeList, 1), R.id.tvStationName));
        assertEquals(7, ((RecyclerView) route.findViewById(R.id.routeList)).getAdapter().getItemCount());
        // The ticket link opens WebViewActivity.
        header.findViewById(R.id.lout_ticket).performClick();
        opened(history, WebViewActivity.class);
        // saved still refers to the history row, whose delete icon asks for confirmation first.
        saved.findViewById(R.id.ivDelete).performClick();
        assertEquals("Are you sure?", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Presses the dialog button labelled Delete.
        answer("Delete");
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.historyList)).getAdapter().getItemCount());
        // After deletion the seat info is the empty JSON array "[]", not the empty string seen for
        // search history.
        assertEquals("[]", PrefUtils.getTrainSeatInfo(main));
    }

    /** Seat availability from a station search: row 12951 "availability", FIRST AC, GENERAL. */
    private SeatAvailabilityActivity seatLookup() throws Exception {
        // Row 1 of this search is 12951.
        SearchedTrainListActivity list = searchStations("MUMBAI CENTRAL-MMCT", "SURAT-ST", DATE);
        row(list, R.id.trainList, 1).findViewById(R.id.tvAvailability).performClick();
        SeatQuotaActivity quota = opened(list, SeatQuotaActivity.class);
        // The class and quota are left at their first entries, which the callers expect to be
        // FIRST AC and GENERAL.
        quota.findViewById(R.id.tvGetFare).performClick();
        return next(quota, SeatAvailabilityActivity.class);
    }

    /**
     * Returns only once row 0 of the list shows seat figures.
     */
    private SearchedTrainListActivity searchStations(String from, String to, LocalDate on) throws Exception {
        startSearch(from, to, on);
        return seatsMerged(next(main, SearchedTrainListActivity.class));
    }

    private void startSearch(String from, String to, LocalDate on) throws Exception {
        // The form is read again on every call from main's content_frame fragment.
        View form = main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        pick(form.findViewById(R.id.etSourceStation), from);
        pick(form.findViewById(R.id.etDestiStation), to);
        // Clicking the date field opens a DatePickerDialog, which is taken as the latest dialog.
        form.findViewById(R.id.etDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0 while LocalDate months count from 1, so March is passed
        // as 2.
        date.updateDate(on.getYear(), on.getMonthValue() - 1, on.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs after the date is confirmed and before the search button is clicked.
        idle();
        form.findViewById(R.id.tvShowTrain).performClick();
    }

    /**
     * Precondition: runs holds seven Y/N letters, Monday first, with at least one Y, or the loop
     * never ends.
     */
    private void assertRunsOnNextDay(SearchedTrainListActivity list, String runs, String title) {
        LocalDate next = LocalDate.now();
        while (runs.charAt(next.getDayOfWeek().getValue() - 1) != 'Y') next = next.plusDays(1);
        Intent intent = list.getIntent();
        assertEquals(day(next), dateOf(intent));
        assertEquals(title, list.getSupportActionBar().getTitle());
    }

    private static void assertSeatRows(SeatAvailabilityActivity seats, LocalDate first, String classOne, String classTwo) {
        // Six date rows are expected for any lookup.
        assertEquals(6, ((RecyclerView) seats.findViewById(R.id.seatList)).getAdapter().getItemCount());
        View row = row(seats, R.id.seatList, 0);
        // Row 0 must be the first date, written in weekday() form.
        assertEquals(weekday(first), text(row, R.id.tvDate));
        assertEquals(classOne + " " + classTwo, text(row, R.id.tvclassOne) + " " + text(row, R.id.tvClassTwo));
        // Both class columns of row 0 must show SEAT-shaped figures.
        assertTrue(text(row, R.id.tvTrainStatus).matches(SEAT) && text(row, R.id.tvSecondTrainStatus).matches(SEAT));
    }

    /** Opens the list dialog behind the given view, picks the item and waits for the answer to refill the list. */
    private static void chooseIn(Activity screen, int viewId, int item, int listId) throws Exception {
        // A refill is detected by the RecyclerView getting a different adapter object, so a screen
        // that reused its adapter would fail with "not asked again".
        RecyclerView.Adapter<?> before = ((RecyclerView) screen.findViewById(listId)).getAdapter();
        screen.findViewById(viewId).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        assertTrue("not asked again", waitFor(() -> ((RecyclerView) screen.findViewById(listId)).getAdapter() != before));
    }

    private static SearchedTrainListActivity seatsMerged(SearchedTrainListActivity list) throws Exception {
        // Waits until no class of row 0 shows the "hidden" marker. The other rows are not checked.
        assertTrue("no seat figures", waitFor(() -> !seats(row(list, R.id.trainList, 0)).contains("hidden")));
        return list;
    }

    private static List<String> fares(View row) {
        List<String> fares = new ArrayList<>();
        ViewGroup classes = row.findViewById(R.id.lout_Class_List);
        // Each child of lout_Class_List gives one "class amount" entry, in display order.
        for (int i = 0; i < classes.getChildCount(); i++) fares.add(text(classes.getChildAt(i), R.id.tvClass) + " " + text(classes.getChildAt(i), R.id.tvMoney));
        return fares;
    }

    private static List<String> seats(View row) {
        List<String> seats = new ArrayList<>();
        ViewGroup classes = row.findViewById(R.id.lout_Class_List);
        for (int i = 0; i < classes.getChildCount(); i++) {
            TextView seat = classes.getChildAt(i).findViewById(R.id.tvSeat);
            // An invisible seat text is recorded as "hidden" so that seatsMerged can wait for it.
            seats.add(seat.getVisibility() == View.VISIBLE ? seat.getText().toString() : "hidden");
        }
        return seats;
    }

    /** "Y" where the run-day dot of the row is filled. */
    private static List<String> runDays(View row) throws Exception {
        List<String> days = new ArrayList<>();
        // solidColor is a private field of CircularTextView, read through reflection.
        java.lang.reflect.Field solid = CircularTextView.class.getDeclaredField("solidColor");
        solid.setAccessible(true);
        int[] ids = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7};
        // A dot counts as filled only when its solidColor equals this exact ARGB value. The ids
        // tv1 to tv7 keep the Monday-first order.
        for (int id : ids) days.add(solid.getInt(row.findViewById(id)) == 0xFF3D193A ? "Y" : "N");
        return days;
    }

    private static List<String> fareRows(FareDetailActivity detail) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = detail.findViewById(R.id.fareList);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(detail, R.id.fareList, i);
            // Each fare row becomes "left=right", for example "Base Fare=487".
            rows.add(text(row, R.id.tvLeft) + "=" + text(row, R.id.tvRight));
        }
        return rows;
    }

    private static JSONArray history() throws Exception {
        // Reads the saved list through the application context, so it works after the activities
        // have changed.
        return new JSONArray(PrefUtils.getTrainListInfo(org.robolectric.RuntimeEnvironment.getApplication()));
    }

    /** The date extras of a screen's intent, as day(date) writes them. */
    private static String dateOf(Intent intent) {
        // Joins the day, month and year extras in the same order and separators as day().
        return intent.getStringExtra("day") + "-" + intent.getStringExtra("month") + "-" + intent.getStringExtra("year");
    }

    private static String day(LocalDate date) {
        // Numbers are not padded. For example, day 5 of month 3 gives "5-3-" followed by the year.
        return date.getDayOfMonth() + "-" + date.getMonthValue() + "-" + date.getYear();
    }

    private static String label(LocalDate date) {
        // The day of month is not padded, while the month is written out in full, as in "5 - March
        // - " followed by the year.
        return date.getDayOfMonth() + " - " + date.format(DateTimeFormatter.ofPattern("MMMM - yyyy", Locale.ENGLISH));
    }

    private static String weekday(LocalDate date) {
        // dd pads the day to two digits, as in "Monday 05 - March - " followed by the year.
        return date.format(DateTimeFormatter.ofPattern("EEEE dd - MMMM - yyyy", Locale.ENGLISH));
    }
}
