package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mbanking.cedge.cedge.activity.HomeActivity;
import com.mbanking.tgmcb.tgmcb.R;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void signInOpensMainPageAndAccounts() {
        HomeActivity home = signIn("asha", "Asha@123");
        HomeActivity screen = open(home, home.findViewById(R.id.btn_accounts));
        assertNotNull(screen.getSupportFragmentManager().findFragmentById(R.id.frame1));
        assertEquals(AccountSummaryFragment.class, screen.getSupportFragmentManager().findFragmentById(R.id.frame1).getClass());
    }
}
