/*
 * Hands out H2 connections for the URL set with setURL, each wrapped in a proxy that also wraps
 * the prepared statements it creates. Any setString text shaped dd/mm/yy or mm/dd/yyyy reaches H2
 * as yyyy-mm-dd, with two-digit years below 40 read as 20xx and the rest as 19xx.
 */
package db2;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

/**
 * Stand-in de la base DB2 for IBM i: DataSource de H2 (modo DB2) cuyas conexiones aceptan, como DB2 for i,
 * fechas en texto en el formato del job (dd/mm/yy, conexion con "date format=dmy") y en formato USA
 * (mm/dd/yyyy); H2 solo lee fechas ISO, asi que el texto de un parametro con esa forma se pasa a ISO.
 */
public class DataSourceDB2 implements DataSource {

    private static final Pattern DMY = Pattern.compile("(\\d{2})/(\\d{2})/(\\d{2})");
    private static final Pattern USA = Pattern.compile("(\\d{2})/(\\d{2})/(\\d{4})");

    private String url;

    public void setURL(String url) {
        this.url = url;
    }

    public Connection getConnection(String usuario, String password) throws SQLException {
        return (Connection) envolver(DriverManager.getConnection(url, usuario, password), Connection.class);
    }

    public Connection getConnection() throws SQLException {
        throw new SQLException("DataSourceDB2: se requiere usuario y password");
    }

    public PrintWriter getLogWriter() {
        return null;
    }

    public void setLogWriter(PrintWriter out) {
    }

    public void setLoginTimeout(int segundos) {
    }

    public int getLoginTimeout() {
        return 0;
    }

    public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }

    public <T> T unwrap(Class<T> iface) throws SQLException {
        throw new SQLException("DataSourceDB2 no envuelve " + iface);
    }

    public boolean isWrapperFor(Class<?> iface) {
        return false;
    }

    static String fechaISO(String valor) {
        Matcher m = DMY.matcher(valor);
        if (m.matches()) {
            int aa = Integer.parseInt(m.group(3));
            return (aa < 40 ? 2000 + aa : 1900 + aa) + "-" + m.group(2) + "-" + m.group(1);
        }
        m = USA.matcher(valor);
        return m.matches() ? m.group(3) + "-" + m.group(1) + "-" + m.group(2) : valor;
    }

    private static Object envolver(final Object objeto, Class interfaz) {
        return Proxy.newProxyInstance(DataSourceDB2.class.getClassLoader(), new Class[] { interfaz }, new InvocationHandler() {
            public Object invoke(Object proxy, Method metodo, Object[] args) throws Throwable {
                if (metodo.getName().equals("setString") && args[1] != null) {
                    args[1] = fechaISO((String) args[1]);
                }
                try {
                    Object resp = metodo.invoke(objeto, args);
                    return metodo.getName().equals("prepareStatement") ? envolver(resp, PreparedStatement.class) : resp;
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        });
    }
}
