/*
 * Tests the car edit screen reached from the car page. An empty save is refused with a toast; then
 * brand, model and style are chosen from the server's catalogue in three list steps, and the
 * emission is typed in before saving. The final check reads the stored car on the server to
 * confirm that the chosen ids and the emission were sent.
 */
package cn.brironia.protectdriver.ui.mycar.edit;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.brironia.protectdriver.AppTest;
import cn.brironia.protectdriver.R;
import cn.brironia.protectdriver.ui.mycar.MyCarActivity;

import static org.junit.Assert.assertEquals;

/** Edit car. */
public class CarEditTest extends AppTest {

    /**
     * Looks up the list again on every waitFor attempt, so a list created or refilled later is
     * still found. It clicks the first item whose text equals name and returns false while the
     * list or adapter is missing or the item has not appeared yet.
     */
    private void pick(final CarEditActivity a, final String name) {
        waitFor(() -> {
            ListView list = (ListView) a.findViewById(R.id.lv_car_list);
            ListAdapter items = list == null ? null : list.getAdapter();
            for (int i = 0; items != null && i < items.getCount(); i++) {
                if (name.equals(items.getItem(i))) {
                    list.performItemClick(null, i, i);
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void picksBrandModelStyleFromCatalogueAndSavesWithEmission() {
        loginAsA();
        final MyCarActivity mycar = launch(MyCarActivity.class, TOKEN_A);
        waitFor(() -> "京A12345".equals(text(mycar, R.id.tv_mc_carplate)));
        click(mycar, R.id.tv_mycar_edit);
        Intent started = nextStarted();
        assertEquals(CarEditActivity.class.getName(), started.getComponent().getClassName());
        final CarEditActivity a = launch(CarEditActivity.class, started);

        // Saving before anything is chosen must fail locally with the empty-info toast.
        click(a, R.id.btn_mycar_edit_save);
        assertEquals("信息不能为空！", ShadowToast.getTextOfLatestToast());

        click(a, R.id.tv_mycar_edit_brand);
        pick(a, "丰田");
        pick(a, "凯美瑞");
        pick(a, "2.0L 豪华版");
        // Once the third level is chosen, the brand label must join all three picks with commas.
        waitFor(() -> a.findViewById(R.id.tv_mycar_edit_brand) != null
                && text(a, R.id.tv_mycar_edit_brand).equals("品牌车型 ： 丰田, 凯美瑞, 2.0L 豪华版"));
        ((EditText) a.findViewById(R.id.et_mycar_volume)).setText("2.0L");
        click(a, R.id.btn_mycar_edit_save);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server must hold catalogue ids, not the display names picked in the list.
        Store.Car car = server.state().cars.get("101");
        assertEquals("b02", car.brandId);
        assertEquals("b02m02", car.modelId);
        assertEquals("b02m02s01", car.styleId);
        assertEquals("2.0L", car.emission);
    }
}
