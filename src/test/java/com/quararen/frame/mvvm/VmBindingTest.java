/*
 * Checks that FinalVMActivity fills @vm fields during activity setup. The Host screen declares a
 * RedBagViewModel field, and the nested Host_vmBinding sets it with createVm. The test starts the
 * activity and checks both the base view model and the annotated field.
 */
package com.quararen.frame.mvvm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import com.galmeto.base.viewmodel.RedBagViewModel;
import com.hapi.vmannotation.vm;
import com.hipi.vm.BaseViewModelKt;
import com.quararen.frame.mvvm.architecture.BaseViewModel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VmBindingTest {

    /** A screen with a @vm field, which its X_vmBinding sets as the generated ones do. */
    public static class Host extends FinalVMActivity<BaseViewModel> {
        @vm
        public RedBagViewModel redBag;

        @Override
        protected int requestLayoutId() {
            // A framework layout is enough; nothing in the screen's views is checked.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void setViewData(Bundle savedInstanceState) {
        }
    }

    /**
     * Nothing in the test calls bind itself, so the field can only end up set if the activity's
     * setup finds and runs this class for Host.
     */
    public static class Host_vmBinding {
        public void bind(Host target) {
            target.redBag = BaseViewModelKt.createVm(target, RedBagViewModel.class);
        }
    }

    @Test
    public void theBaseClassRunsTheBindingSoTheVmFieldIsSetBeforeTheScreenUsesIt() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        assertNotNull(host.viewModel);
        // the field holds the activity's own view model of that class
        assertSame(host.redBag, BaseViewModelKt.createVm(host, RedBagViewModel.class));
    }
}
