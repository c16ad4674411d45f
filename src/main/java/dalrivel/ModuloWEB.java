package dalrivel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.PropertyResourceBundle;

/**
 * Utilerias para el uso de propiedades de la aplicación y otros accesos globales al 
 * sistema como: loggers, base de datos, etc. 
 */
public class ModuloWEB {

   // Encabezado de log: "B_" seguido del nombre simple de la clase.
   private static final String HD = new StringBuffer("B_").append(
         ModuloWEB.class.getName().substring(ModuloWEB.class.getName().lastIndexOf(".") + 1)).toString();
   /**
    * Nombre de la propiedad del archivo de configuración que especifica el
    * PATH completo para alcanzar el archivo de inicialización
    * (obtenido a través de {@link #getInitFileName()}) de la
    * aplicación.<br>
    * Su valor es el mismo que regresa el método
    * {@link #getNombreDeContexto()}.
    */
   private static final String KEY_PATH = "serviciosPPLEXV10Path";

   /**
    * Nombre por default del archivo de configuracion de la aplicacion.
    *
    */

   private static final String CONFIG_FILE = "ConfigServiciosPLEXV10.properties";

   private static final String CONFIGBATCH_FILE = "ConfigPLEXV10Batch.properties";
   /**
    * Nombre incial (relativo al PATH local de la aplicacion).
    */

   private static final String FILEANEM_INIT = "zntconfig/initServiciosPLEXV10.properties";
   private static final String FILENAME_ACTIONS = "/zntsetup/PLEXV10.actionmap";
   public static final String CONTEXTO = "serviciosPPLEXV10Path";

   public static final String ID_MSG_ERR = "_MSERR_";
   public static final String ID_MSG_INF = "_MSINF_";
   public static final String ID_MSG_AVI = "_MSAVI_";
   public static final String ID_MSG_OTR = "_MSOTR_";

   /**
    * Each header is the context name plus the message id, for example
    * "serviciosPPLEXV10Path_MSERR_".
    */
   private static final String MSG_HD_ERR = ModuloWEB.CONTEXTO + ID_MSG_ERR;
   private static final String MSG_HD_INF = ModuloWEB.CONTEXTO + ID_MSG_INF;
   private static final String MSG_HD_AVI = ModuloWEB.CONTEXTO + ID_MSG_AVI;
   private static final String MSG_HD_OTR = ModuloWEB.CONTEXTO + ID_MSG_OTR;

   private static LoggerAdapter _log = LoggerAdapter.getGenerico(CONTEXTO);

   private static ModuloWEB _instance = null;

   private boolean isArchivoPropsOK = false;

   private HashMap hmProperties = new HashMap();

   private String fullFileName = null;

   private ModuloWEB() {
      // This starts as the relative name so log messages name a file even when the path key is
      // absent; loadProperties replaces it with the full path.
      fullFileName = getInitFileName();
   }

   /**
    * This is a lazy singleton, synchronized so that a single thread creates and loads the
    * instance. The file is read once per instance, and after a failed load nothing is retried
    * until reloadInstance clears it.
    */
   private static synchronized ModuloWEB instance() {
      if (_instance == null) {
         _instance = new ModuloWEB();
         _instance.loadProperties();
      }

      return _instance;
   }

   /**
    * Regresa el nombre del contexto como string
    * 
    * @return String
    */
   public static String getNombreDeContexto() {
      return CONTEXTO;

   }

   /**
    *  Recarga por completo el contenido del ModuloWEB a usar.
    */
   public static synchronized void reloadInstance() {
       // The next instance() call, which every getProperty makes, builds a new object and reads
       // the file again.
       _instance = null;
   }

   private void loadProperties() {
      // The flag stays false until every key is copied; while it is false, getProperty ignores the
      // map and returns defaults.
      isArchivoPropsOK = false;
      InputStream is = null;
      String path = null;
      String pathKey = getKeyPath();
      path = MainProperties.getProperty(pathKey);
      if (path != null) {
         // The path is joined with no separator, so the configured value must end with one: "/x/"
         // gives "/x/zntconfig/initServiciosPLEXV10.properties".
         fullFileName = new StringBuffer(path).append(getInitFileName()).toString();
         try {
            is = new FileInputStream(fullFileName);
         } catch (FileNotFoundException e) {
            is = null;
         }

         if (is != null) {
            try {
               String key = null;
               PropertyResourceBundle props = new PropertyResourceBundle(is);
               Enumeration en = props.getKeys();
               hmProperties.clear();
               for (; en.hasMoreElements();) {
                  key = en.nextElement().toString();
                  // Values are trimmed, so a property holding only spaces becomes empty and
                  // getProperty returns the default for it.
                  hmProperties.put(key, props.getString(key).trim());
               }
               isArchivoPropsOK = true;
            } catch (Exception e) {
               _log.logInf(HD, ".loadProperties()_ Error al leer contenido de archivo (", fullFileName,
                     new StringBuffer(").").append(e.toString()).toString());
            } finally {
               // Errors on close are ignored so they cannot replace the outcome of the read.
               try {
                  if (is != null) {
                     is.close();
                  }
                  is = null;
               } catch (Exception e3) {
                  is = null;
               }
            }
         } else {
            _log.logInf(HD, ".loadProperties()_ archivo de propiedades (", fullFileName, ") no encontrado.");
         }
      } else {
         _log.logInf(HD, ".loadProperties()_ No se encontro el path key (", pathKey,
               ") para poder determinar el path completo del archivo de configuracion inicial (", getInitFileName(),
               ").");
      }
   }

   /**
    * Regresa el valor de una propiedad de la aplicación, o cadena vacía si no existe.
    * 
    * @param key Nombre de la propiedad a obtener.
    * @return Valor de la propiedad.
    */
   public static String getProperty(String key) {
      // Missing and blank properties both yield "".
      return getProperty(key, "");
   }

   /**
    * Regresa el valor de una propiedad de la aplicación.
    * 
    * @param key
    *            Nombre de la propiedad a obtener.
    * @param defValue
    *            Se usa el valor proporcionado aquí en caso de que el resultado
    *            obtenido de la propiedad no exista o tenga un valor en blanco.
    * @return Valor de la propiedad o el valor por default.
    */
   public static String getProperty(String key, String defValue) {
      String prop = null;
      // The first call anywhere triggers the file read, while holding the class lock.
      ModuloWEB instancia = instance();
      if (instancia.isArchivoPropsOK) {
         String value = (String) instancia.hmProperties.get(key);

         // A missing key is logged on every call, while an empty value falls back to the default
         // without logging.
         if (value == null) {
            prop = defValue;
            _log.logInf(HD, new StringBuffer(".getProperty(key=").append(key)
                  .append(") Key no existente en archivo de configuracion inicial (").toString(),
                  instancia.fullFileName, new StringBuffer(
                        ") cuando fueron cargadas a memoria la ultima vez.Se retorna valor por default especificado '")
                        .append(defValue).append("'. (ver metodo reload para recargar configuracion)").toString());
         } else if (value.length() == 0) {
            prop = defValue;
         } else {
            prop = value;
         }
      } else {
         // Without a loaded file, every lookup logs and returns the default.
         prop = defValue;
         _log.logInf(HD,
               new StringBuffer(".getProperty(key=").append(key)
                     .append(")_ No se recupero informacion (previamente) del archivo de propiedades (")
                     .toString(), instancia.fullFileName,
               "). Colocarlo  y recargar instancia (reaload()). Ver mensajes anteriores para determinar error.");
      }
      return prop;
   }

   public static final IConnManager getConnMngrInstance() {
      return ConnManager.instance();
   }

   public static LoggerAdapter getLoggerGlobal() {
      return Logger.getInstanceGrpGlobal();
   }

   public static LoggerAdapter getLoggerGenerico() {
      return LoggerAdapter.getGenerico(getNombreDeContexto());
   }

   public static String getHeaderMsgINF() {
      return MSG_HD_INF;
   }

   public static String getHeaderMsgOTR() {
      return MSG_HD_OTR;
   }

   public static String getHeaderMsgAVI() {
      return MSG_HD_AVI;
   }

   public static String getHeaderMsgERR() {
      return MSG_HD_ERR;
   }

   public static String getActionsMapFileName() {
      return FILENAME_ACTIONS;
   }

   public static String getPropertiesToString() {
      return instance().hmProperties.toString();
   }

   /**
    * Llave (keyName) de la propiedad para determinar el path completo del archivo de 
    * inicializacion (obtenido con metodo {@link #getInitFileName()}).<br>
    * Directorio en donde se encuentro el archivo de propiedades de inicializacion y
    * los demas archivos de configuracion.
    * 
    * @return Nombre de la llave para obtener PATH de la aplicacion
    *  
    */
   public static String getKeyPath() {
      return KEY_PATH;
   }

   /**
    * Regresa el nombre del archivo de propiedades de la aplicacion.
    * 
    * @return Nombre del archivo de propiedades.
    * 
    */
   public static String getConfigFileName() {
      return CONFIG_FILE;
   }

   /**
    * Regresa el nombre del archivo de las propiedades principales.
    * @return String con el nombre del archivo principal de las podpiedades.
    */
   public static String getInitFileName() {
      return FILEANEM_INIT;
   }

   public static String getConfigBatchFileName() {
      return CONFIGBATCH_FILE;
   }
   public static void main(String[] args) {

   }
  
}
