package dalrivel;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Propiedades principales del programa, leidas de main.properties (classpath).
 * Cada valor es el path de un directorio de configuracion; un path relativo se toma
 * desde el directorio por default (el directorio que contiene main.properties).
 */
public class MainProperties
{
    private static final String HD = "B_".concat( dalrivel.MainProperties.class.getName().substring( dalrivel.MainProperties.class.getName().lastIndexOf( "." ) + 1 ) );
    private static final String ARCHIVO = "main.properties";
    private static Properties _props = null;
    private static String _defaultPath = null;

    public MainProperties()
    {
    }

    /**
     * Loads only once. _props is set before reading, so a missing or unreadable file is never
     * retried, and every later getProperty returns null.
     */
    private static synchronized void loadProperties() {
        if (_props != null) {
            return;
        }
        _props = new Properties();
        // Stays the working directory unless main.properties is a plain file. Inside a jar the URL
        // protocol is "jar", so relative paths resolve from the working directory.
        _defaultPath = new File(".").getAbsolutePath();
        try {
            URL url = MainProperties.class.getClassLoader().getResource(ARCHIVO);
            if (url != null) {
                if ("file".equals(url.getProtocol())) {
                    _defaultPath = new File(url.toURI()).getParent();
                }
                InputStream is = url.openStream();
                try {
                    _props.load(is);
                }
                finally {
                    is.close();
                }
            }
            else {
                System.err.println(HD + ".loadProperties()_ No se encontro el archivo " + ARCHIVO + " en el classpath.");
            }
        }
        catch (Exception e) {
            System.err.println(HD + ".loadProperties()_ Error al leer " + ARCHIVO + ". Exception=" + e);
        }
    }

    /**
     * @return path (terminado en separador) asignado a la clave, o null si la clave no existe.
     */
    public static String getProperty(final String key) {
        loadProperties();
        String valor = _props.getProperty(key);
        if (valor == null) {
            return null;
        }
        File dir = new File(valor.trim());
        if (!dir.isAbsolute()) {
            dir = new File(_defaultPath, valor.trim());
        }
        // The result always ends with the separator. For example, "conf" with default path
        // /app/cfg gives "/app/cfg/conf/".
        return dir.getPath() + File.separator;
    }

    public static String getDefaultPath() {
        loadProperties();
        return _defaultPath;
    }
}
