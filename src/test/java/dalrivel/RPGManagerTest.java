/*
 * getInfo reports the system, user and timeout, and shows **** in place of the password given to
 * the constructor.
 */
package dalrivel;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RPGManagerTest {

    @Test
    public void getInfoNoMuestraElPassword() {
        assertEquals("(sistema,usuario,password,timeOut)=(127.0.0.1,H1USR,****,timeOut=-2)",
            new RPGManager("127.0.0.1", "H1USR", "H1CLAVE").getInfo());
    }
}
