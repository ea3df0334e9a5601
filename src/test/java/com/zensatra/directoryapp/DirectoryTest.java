/*
 * Robolectric tests of the Directory flow from the drawer. The search form leads to a
 * DirectoryListActivity of families. A family opens a second DirectoryListActivity, filled by a
 * directoryMember post for its parent_id, and a member opens MemberDetailActivity. Each step is
 * reached by clicking in the real UI and then starting the requested activity with
 * AppHost.startNext, because Robolectric records started activities instead of launching them.
 * AppHost's server supplies the answers, records forms to check what was sent and records GETs to
 * check that the member photo was fetched.
 */
package com.zensatra.directoryapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zensatra.directoryapp.global.Constants;
import com.zensatra.directoryapp.screens.DirectoryListActivity;
import com.zensatra.directoryapp.screens.MemberDetailActivity;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    /**
     * Two families whose parent_id values, 1 and 6, are what opening each one passes on.
     */
    private static final String FAMILIES = "{\"data\":{\"status\":true,\"message\":\"\",\"MembersInfo\":["
            + "{\"id\":\"1\",\"parent_id\":\"1\",\"member_id\":\"101\",\"name\":\"Ramesh Shah\"},"
            + "{\"id\":\"6\",\"parent_id\":\"6\",\"member_id\":\"301\",\"name\":\"Jayesh Shah\"}]}}";
    /** Each field that the details show, and the view that shows it. */
    private static final String[] FIELDS = {"name", "member_id", "relation", "res_add", "office_add", "email",
            "birth_date", "blood", "marital_status", "proffession", "qualification", "city", "pincode", "state",
            "country", "res_phone", "mobile"};
    /**
     * Parallel to FIELDS: VIEWS[i] must show FIELDS[i], so the two arrays must change together and
     * keep the same order and length.
     */
    private static final int[] VIEWS = {R.id.tvName, R.id.tvMemberId, R.id.tvRelation, R.id.tvAddress,
            R.id.tvOfficeAddress, R.id.tvEmail, R.id.tvBirthdate, R.id.tvBloodGroup, R.id.tvMaritalStatus,
            R.id.tvProfession, R.id.tvQualification, R.id.tvCity, R.id.tvPincode, R.id.tvState, R.id.tvCountry,
            R.id.tvResPhone, R.id.tvMobile};

    @Rule
    public AppHost host = new AppHost();

    /** Opens the Directory section from the app's start and fills in the search. */
    private Activity directory(String name, String mobile) throws Exception {
        Activity home = AppHost.launch();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_directory, 0);
        // Commits the fragment switch, so the search fields exist before they are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) home.findViewById(R.id.edName)).setText(name);
        ((EditText) home.findViewById(R.id.edMobile)).setText(mobile);
        return home;
    }

    private static View row(Activity list, int position) throws Exception {
        RecyclerView rows = list.findViewById(R.id.rvDirectoryList);
        // Rows bind only after the background request has been answered, so the helper waits for
        // this position's view holder.
        AppHost.waitFor(() -> rows.findViewHolderForAdapterPosition(position) != null);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void searchListsTheMatchingFamilies() throws Exception {
        host.answers.put("directory", FAMILIES);
        Activity home = directory("shah", "");
        // The click only starts the list screen; the search values travel in its intent, as the
        // INTENT_MOBILE check below shows.
        home.findViewById(R.id.btnSearch).performClick();
        DirectoryListActivity list = AppHost.startNext(home, DirectoryListActivity.class);
        assertEquals("Members", list.getSupportActionBar().getTitle());
        // Row 1 is read first, which also waits for the list to fill; rows appear in answer order.
        assertEquals("Member Id: 301", text(row(list, 1), R.id.tvMemberId));
        assertEquals("Ramesh Shah", text(row(list, 0), R.id.tvName));
        assertEquals(2, ((RecyclerView) list.findViewById(R.id.rvDirectoryList)).getAdapter().getItemCount());
        Map<String, String> form = host.formsOf("directory").get(0);
        assertEquals("shah", form.get("name"));
        // Empty search fields are still sent, as empty values.
        assertEquals("", form.get("mobile"));
        assertEquals("", form.get("city"));

        // The mobile field's keyboard action searches too.
        TextView mobile = directory("", "9800").findViewById(R.id.edMobile);
        // Fires the field's editor action directly with that id; the intent it starts must carry
        // the typed mobile.
        mobile.onEditorAction(R.id.action_search);
        assertEquals("9800", shadowOf((Activity) mobile.getContext()).getNextStartedActivity()
                .getStringExtra(Constants.INTENT_MOBILE));
    }

    @Test
    public void aFamilyOpensItsMembersAndAMemberItsDetails() throws Exception {
        host.answers.put("directory", FAMILIES);
        // Every field value of this member is the field's own name plus a fixed suffix, so each
        // view can be matched to its field below; the photo file name is set separately.
        StringBuilder member = new StringBuilder("{\"parent_id\":\"1\",\"photo\":\"amit.png\"");
        for (String field : FIELDS) {
            member.append(",\"").append(field).append("\":\"").append(field).append(" of Amit\"");
        }
        // The family's first member comes first and the built member second, so the built member
        // is row 1.
        host.answers.put("directoryMember", "{\"data\":{\"status\":true,\"message\":\"\",\"MembersInfo\":["
                + "{\"id\":\"1\",\"parent_id\":\"1\",\"member_id\":\"101\",\"name\":\"Ramesh Shah\"}," + member + "}]}}");
        Activity home = directory("shah", "");
        home.findViewById(R.id.btnSearch).performClick();
        DirectoryListActivity families = AppHost.startNext(home, DirectoryListActivity.class);

        // The View button and the row itself both open the family.
        row(families, 1).findViewById(R.id.btnView).performClick();
        // The View button clicked above asks for the second family's members with parent_id 6;
        // that intent is consumed here and never started.
        assertEquals("6", shadowOf(families).getNextStartedActivity().getStringExtra(Constants.INTENT_PARENTID));
        // The row click then opens the first family, and only this start is followed.
        row(families, 0).performClick();
        DirectoryListActivity members = AppHost.startNext(families, DirectoryListActivity.class);
        // The member list posts the family's parent_id with the directoryMember action.
        assertEquals("1", host.formsOf("directoryMember").get(0).get("parent_id"));
        assertEquals("name of Amit", text(row(members, 1), R.id.tvName));

        row(members, 1).performClick();
        MemberDetailActivity details = AppHost.startNext(members, MemberDetailActivity.class);
        // The details screen takes its title from the member's name.
        assertEquals("name of Amit", details.getSupportActionBar().getTitle());
        for (int i = 0; i < VIEWS.length; i++) {
            assertEquals(FIELDS[i] + " of Amit", text(details.getWindow().getDecorView(), VIEWS[i]));
        }
        // The photo file name is resolved to an image URL and fetched by GET, which the proxy
        // routes to AppHost.
        AppHost.waitFor(() -> host.gets.contains("http://www.community-directory.example/images/members/amit.png"));
    }

    @Test
    public void noMatchShowsNoData() throws Exception {
        // A false status and a true status with an empty list must both reveal tvNoDataFound on a
        // freshly started list screen.
        for (String answer : new String[]{"{\"data\":{\"status\":false,\"message\":\"No data found\"}}",
                "{\"data\":{\"status\":true,\"message\":\"\",\"MembersInfo\":[]}}"}) {
            host.answers.put("directory", answer);
            Activity home = directory("nobody", "");
            home.findViewById(R.id.btnSearch).performClick();
            View noData = AppHost.startNext(home, DirectoryListActivity.class).findViewById(R.id.tvNoDataFound);
            AppHost.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        }
        // A server error closes the progress dialog and shows the same.
        host.status = 500;
        Activity home = directory("shah", "");
        home.findViewById(R.id.btnSearch).performClick();
        View noData = AppHost.startNext(home, DirectoryListActivity.class).findViewById(R.id.tvNoDataFound);
        AppHost.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        // The progress dialog opened for the search must be closed after the error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noNetworkShowsTheDialogAndAsksNothing() throws Exception {
        Activity home = directory("shah", "");
        // The network is switched off only after the section is open and filled, so the offline
        // check that counts is the one made when searching.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.btnSearch).performClick();
        // The list screen still starts while offline, and the alert that follows must carry the
        // no-network title.
        AppHost.startNext(home, DirectoryListActivity.class);
        assertEquals("No network", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // No directory form reached the server.
        assertTrue(host.formsOf("directory").isEmpty());
    }
}
