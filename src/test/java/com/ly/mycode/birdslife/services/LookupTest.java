/*
 * Robolectric tests that follow the home tab's services menu into three lookups: parcel tracking,
 * traffic violations by plate, and disease lookup by department or by name. Each test gets its
 * first screen from service, then clicks and types its way through the screens that follow, each
 * built from the intent the previous screen started. Lists that fill later are awaited with
 * idleUntil before their rows are read. Screens opened for a result are answered by hand with
 * receiveResult, so the calling screen sees the picked value.
 */
package com.ly.mycode.birdslife.services;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.ly.mycode.birdslife.AppTestBase;
import com.ly.mycode.birdslife.MainActivity;
import com.ly.mycode.birdslife.R;
import com.ly.mycode.birdslife.service.DieaseDetailActiviy;
import com.ly.mycode.birdslife.service.DieaseListActiviy;
import com.ly.mycode.birdslife.service.ExpressInfoActivity;
import com.ly.mycode.birdslife.service.SelectExpressCoActivity;
import com.ly.mycode.birdslife.service.ViolationDetailActivity;
import com.ly.mycode.birdslife.service.ViolationInfoActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Parcel tracking (the number typed or scanned), traffic violations and disease lookup, from the home tab's
 * services menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LookupTest extends AppTestBase {

    /**
     * Calls home with a fixed number and password, taps the services entry on the main screen,
     * then taps the given button. The calls must stay in this order, because each screen is
     * started from the intent its predecessor queued.
     */
    private Activity service(int button) {
        MainActivity main = home("13800000001", "123456");
        click(main, R.id.serviceMadeTv);
        Activity menu = start(nextStarted(main));
        click(menu, button);
        return start(nextStarted(menu));
    }

    /**
     * Searches the window's decor view rather than one child view, so any id in the activity's
     * layout can be read.
     */
    private static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    @Test
    public void parcelIsTrackedByItsDetectedOrChosenCarrier() {
        Activity query = service(R.id.btn_kuaidi_chaxun);
        // Confirming with an empty number is rejected first, then with a number but no carrier,
        // which shows the number is checked before the carrier.
        click(query, R.id.btn_confirm);
        assertEquals("请输入快递单号!", awaitToast());
        type(query, R.id.et_express_code, "123");
        click(query, R.id.btn_confirm);
        assertEquals("请选择快递公司!", awaitToast());

        // the carrier is chosen from the list
        click(query, R.id.layout_choose_express);
        // peek leaves the request queued, so the same intent can be taken again with
        // getNextStartedActivityForResult when the result is handed back.
        Activity corps = start(shadowOf(query).peekNextStartedActivityForResult().intent);
        assertEquals(SelectExpressCoActivity.class, corps.getClass());
        final RecyclerView list = (RecyclerView) corps.findViewById(R.id.recyclerview);
        // Row 1 is read and clicked next, so both the four carriers in the adapter and at least
        // two laid-out children are needed.
        idleUntil(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 1);
        assertEquals("圆通速递", text(list.getChildAt(1), R.id.tv_name));
        click(list.getChildAt(1));
        idleUntil(corps::isFinishing);
        // The finished picker's result does not reach the query screen by itself here, so it is
        // delivered with the request intent that opened the picker.
        shadowOf(query).receiveResult(shadowOf(query).getNextStartedActivityForResult().intent,
                shadowOf(corps).getResultCode(), shadowOf(corps).getResultIntent());
        assertEquals("圆通速递", shown(query, R.id.ttv_express_name));
        // Discards one pending plain start, so the nextStarted after the confirm returns the
        // screen the confirm opens.
        shadowOf(query).getNextStartedActivity();
        click(query, R.id.btn_confirm);
        Activity unknown = start(nextStarted(query));
        assertEquals(ExpressInfoActivity.class, unknown.getClass());
        // A number with no tracking data still opens the info screen, which reports this with a
        // toast.
        assertEquals("暂无该单号的物流信息，请核对单号和快递公司", awaitToast());

        // a number the carrier is detected from
        type(query, R.id.et_express_code, "SF1234567890");
        // No carrier is chosen this time: typing the number alone fills the carrier field, e.g.
        // SF1234567890 gives SF.
        idleUntil(() -> shown(query, R.id.ttv_express_name).equals("SF"));
        click(query, R.id.btn_confirm);
        Activity info = start(nextStarted(query));
        final ListView timeline = (ListView) info.findViewById(R.id.wlListv);
        idleUntil(() -> timeline.getAdapter().getCount() == 4);
        assertEquals("SF1234567890", shown(info, R.id.logisticsIdTv));
        // getView with a null convert view builds a fresh row from the adapter, so rows can be
        // checked without being laid out.
        assertEquals("已签收，签收人：本人", text(timeline.getAdapter().getView(0, null, timeline), R.id.stateNameTv));
    }

    @Test
    public void parcelNumberIsScanned() {
        Activity query = service(R.id.btn_kuaidi_chaxun);
        // With no camera permission granted, the first tap only requests it.
        click(query, R.id.scanImgv); // the camera permission is asked for first
        assertEquals(Manifest.permission.CAMERA, shadowOf(query).getLastRequestedPermission().requestedPermissions[0]);
        // Clears what the denied tap queued, so the next read returns the scanner started after
        // the grant.
        shadowOf(query).getNextStartedActivityForResult();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The property is set only around this scan and cleared in finally, so the unreadable-code
        // case below runs without it.
        System.setProperty("stub.scan.result", "YT9876543210");
        try {
            click(query, R.id.scanImgv);
            Intent scan = shadowOf(query).getNextStartedActivityForResult().intent;
            assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
            Activity scanner = start(scan);
            shadowOf(query).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        } finally {
            System.clearProperty("stub.scan.result");
        }
        assertEquals("YT9876543210", shown(query, R.id.et_express_code));
        // The scanned number, like a typed one, has its carrier detected: YT9876543210 gives YTO.
        idleUntil(() -> shown(query, R.id.ttv_express_name).equals("YTO"));
        click(query, R.id.btn_confirm);
        Activity info = start(nextStarted(query));
        final ListView timeline = (ListView) info.findViewById(R.id.wlListv);
        idleUntil(() -> timeline.getAdapter().getCount() == 2);
        assertEquals("快件到达三亚转运中心", text(timeline.getAdapter().getView(0, null, timeline), R.id.stateNameTv));

        // a code the scanner cannot read
        click(query, R.id.scanImgv);
        Intent scan = shadowOf(query).getNextStartedActivityForResult().intent;
        // The scanner is not started for this case; a result with result_type 2 is built directly,
        // and the screen answers with a failure toast.
        shadowOf(query).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 2));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void violationsOfAPlateAreListedWithTotals() {
        Activity form = service(R.id.btn_weigui_chaxun);
        // With no plate typed, confirming is refused before anything is started.
        click(form, R.id.btn_confirm);
        assertEquals("车牌号必填!", awaitToast());
        click(form, R.id.tv_violation_coed_first);
        Dialog provinces = ShadowDialog.getLatestDialog();
        RecyclerView grid = (RecyclerView) provinces.findViewById(R.id.recyclerview);
        // Position 27 is clicked next, so more than 27 children must be laid out; that cell sets
        // the plate prefix to 琼.
        idleUntil(() -> grid.getChildCount() > 27);
        click(grid.getChildAt(27));
        assertEquals("琼", shown(form, R.id.tv_violation_coed_first));
        type(form, R.id.et_violation_code, "A12345");
        type(form, R.id.et_fadongji_code, "000000");
        click(form, R.id.btn_confirm);
        // A wrong engine number still starts the info screen, which toasts and finishes itself,
        // leaving the form to be corrected.
        Activity wrong = start(nextStarted(form));
        assertEquals("发动机号不正确", awaitToast());
        assertTrue(wrong.isFinishing());

        type(form, R.id.et_fadongji_code, "123456");
        click(form, R.id.btn_confirm);
        Activity info = start(nextStarted(form));
        assertEquals(ViolationInfoActivity.class, info.getClass());
        // The totals arrive later; this plate has three records, fined 450 and 9 points in all.
        idleUntil(() -> shown(info, R.id.tv_weizhang).equals("违章3条"));
        assertEquals("琼A12345", shown(info, R.id.tv_code));
        assertEquals("罚款450.0元", shown(info, R.id.tv_fakuan));
        assertEquals("扣分9.0分", shown(info, R.id.tv_koufen));
        // The records list is a ListView despite its recyclerview id.
        ListView records = (ListView) info.findViewById(R.id.recyclerview);
        assertEquals("驾驶机动车违反道路交通信号灯通行的", text(records.getAdapter().getView(0, null, records), R.id.reasonTv));
        // The item click with a null view is enough for the list's listener to open the record's
        // detail.
        records.performItemClick(null, 0, 0);
        Activity detail = start(nextStarted(info));
        assertEquals(ViolationDetailActivity.class, detail.getClass());
    }

    @Test
    public void diseaseIsFoundByDepartmentOrNameAndRead() {
        // The disease home holds two fragments: index 0 browses by department, and index 1 is the
        // common diseases tab checked at the end.
        final FragmentActivity home = (FragmentActivity) service(R.id.btn_jibing_chaxun);
        View department = home.getSupportFragmentManager().getFragments().get(0).getView();
        final ListView menu = (ListView) department.findViewById(R.id.menuListv);
        final ListView subs = (ListView) department.findViewById(R.id.contentListv);
        // The menu's adapter is checked for null first, since it is set only once the departments
        // arrive.
        idleUntil(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 2 && subs.getAdapter().getCount() == 2);
        assertEquals("内科", text(menu.getAdapter().getView(0, null, menu), R.id.nameTv));
        assertEquals("呼吸内科", text(subs.getAdapter().getView(0, null, subs), R.id.nameTv));
        subs.performItemClick(null, 0, 0);
        Activity byDepartment = start(nextStarted(home));
        assertEquals(DieaseListActiviy.class, byDepartment.getClass());
        final RecyclerView found = (RecyclerView) byDepartment.findViewById(R.id.recyclerview);
        // The children count must also reach two, because the first row is clicked as a view.
        idleUntil(() -> found.getAdapter().getItemCount() == 2 && found.getChildCount() == 2);
        assertEquals("慢性支气管炎", text(found.getChildAt(0), R.id.menuTv));
        click(found.getChildAt(0));
        Activity article = start(nextStarted(byDepartment));
        assertEquals(DieaseDetailActiviy.class, article.getClass());
        final RecyclerView tags = (RecyclerView) article.findViewById(R.id.recyclerview);
        // The article's tags list holds three entries for this disease.
        idleUntil(() -> tags.getAdapter().getItemCount() == 3);

        // by name from the search box
        TextView search = (TextView) home.findViewById(R.id.tv_search);
        search.setText("胃炎");
        // A search-action editor event on the search box starts the search by name; no button is
        // involved.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity byName = start(nextStarted(home));
        final RecyclerView named = (RecyclerView) byName.findViewById(R.id.recyclerview);
        idleUntil(() -> named.getAdapter().getItemCount() == 1 && named.getChildCount() == 1);
        assertEquals("慢性胃炎", text(named.getChildAt(0), R.id.menuTv));

        // the common diseases tab lists the departments too
        final ExpandableListView common = (ExpandableListView) home.getSupportFragmentManager().getFragments().get(1)
                .getView().findViewById(R.id.expand_listView);
        // The common tab groups its diseases under the same two departments.
        idleUntil(() -> common.getExpandableListAdapter().getGroupCount() == 2);
    }
}
