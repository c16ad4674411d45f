package dalrivel;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Manejador de conexiones para pruebas. Por defecto retorna conexiones a la division QAS.
 * Implementa IConnManager.
 */
public class ConnManagerPruebas implements IConnManager {
    /**
     * Log header built from the simple class name: "dalrivel.ConnManagerPruebas" gives
     * "B_ConnManagerPruebas".
     */
    protected final static String HD = "B_" + ConnManagerPruebas.class.getName ().substring (ConnManagerPruebas.class.getName ().lastIndexOf (".")+1);
    protected static LoggerAdapter _log = LoggerAdapter.getGenerico ("");

    private static HashMap _mapProperties = new HashMap ();
    /**
     * Replaced by getConnection, getConnToBD and setInfoFrom; the current-value getters always
     * read the latest one.
     */
    private JDBCProvider _beanJDBC = new JDBCProvider ();
    /**
     * Built with the default division when the manager is created and never replaced, so the
     * *Default getters always report that record, whatever later calls do.
     */
    private JDBCProvider _beanDefault = new JDBCProvider ();  // Valores de la division por defecto

    class JDBCProvider {
        private final static String DRIVER = "com.ibm.as400.access.AS400JDBCDriver";  // Driver para AS/400 JDBC
        private final static String URL = "jdbc:as400://";  // Ojo: es AS400 (mayusculas y minusculas!)
        private final static String DIVISION_DEFAULT = "QAS";  // Division o maquinaID por default

        private String _division = "";
        private String _maquinaID = "";
        private String _ip = "";
        private String _db2 = "";
        private String _dds = "";
        private String _user = "WASGRAFICO";
        private String _pass = "PASSWORD_PLACEHOLDER";
        private Connection _con = null;

        /**
         * Constructor  que define la division destino por defecto, con los
         * valores de usuario y password(permisos) por defecto.
         */
        public JDBCProvider () {
            initValores (DIVISION_DEFAULT);  // Inicializar la division destino y servicios de la maquina con los valores por defecto
        }

        /**
         * Constructor  que define la division destino, con los
         * valores de usuario y password(permisos) por defecto.
         * @param  divisionDestino  Maquina de la division destino. Ver los ID de division en <code>HashMap _hmDivisiones</code>.
         */
        public JDBCProvider (String divisionDestino) {
            // Si se recibió division destino vacia, entonces se recupera valores del equipo por defecto
            if (divisionDestino == null || divisionDestino.length () == 0) {
                // Null and empty both resolve to the default division.
                divisionDestino = DIVISION_DEFAULT;
            }
            initValores (divisionDestino);  // Inicializar la division destino y servicios de la maquina
        }

        /**
         * Constructor  que define la division destino, con los
         * usuario y password(permisos) por defecto. Se pueden redefinir los
         * nombres de las bases de datos db2 y dds si se reciben valores diferentes a NULL.<br>
         * Sobreescribe los valores enviados de la division destino con los
         * que llegan como parametros en esta llamada.<br>
         * ESTE CONSTRUCTOR SE DEBE USAR SOLO PARTICULARMENTE CUANDO SE
         * QUIEREN CREAR EL JDBC CON VALORES DE BD ESPECIALES.
         * @param  divisionDestino  Maquina de la division destino. Ver los ID de division en <code>HashMap _hmDivisiones</code> en esta clase.
         * @param  db2  Nombre de base de datos de tablas (data). Si es NULL, se usa el por defecto del equipo.
         * @param  dds  Nombre de base de datos de descripcion de tablas. Si es NULL, se usa el por defecto del equipo.
         */
        public JDBCProvider (String divisionDestino, String db2, String dds, String user, String pass) {
            // Unlike the one-argument constructor, a null or empty division is not replaced by the
            // default. HashMap.get finds no record for it, so only the non-null overrides below
            // get set.
            initValores (divisionDestino);
            // Only null keeps the record's value; an empty string does override it.
            if (db2 != null) { _db2 = db2; }
            if (dds != null) { _dds = dds; }
            if (user != null) { _user = user; }
            if (pass != null) { _pass = pass; }
        }

        /**
         * Definir usuario y password diferentes a los que se usan por defecto para acceder
         * a la BD. Estos valores definidos son permanentes para esta instancia, y es deber
         * del programador, restablecer los valores por defecto una vez que deje de necesitarlo.
         * <p>
         * @param user Valor del usuario a usar para acceder a la BD
         * @param password Valor del password del usuario para acceder a la BD
         */
        public void setUserYPassword (String user, String password) {
            _user = user;
            _pass = password;
        }

        /**
         * Metodo de uso ESPECIAL (un poco peligroso) para redefinir la direccion IP, los nombres
         * de las BD, usuario y password con los que se puede acceder, con el objeto de
         * acceder al equipo destino. Se deben enviar nulos si no se necesita redefinir alguno de
         * los campos (se quedara el que ya tenia por defecto).<br>
         * Debe tenerse cuidado porque algunos servicios pdueden comportarse de manera impredecible si
         * se usa el objeto conn con valores no "reales" provenientes de la estructura HashMap _hmDivisiones.
         * @param  maquina  Maquina de la division destino. Ver los ID de division en <code>HashMap _hmDivisiones</code> en esta clase.
         * @param  db2  Nombre de base de datos de tablas (data). Si es NULL, se usa el por defecto del equipo.
         * @param  dds  Nombre de base de datos de descripcion de tablas. Si es NULL, se usa el por defecto del equipo.
         */
        public void redefinirSistema (String maquina, String ip, String db2, String dds, String user, String pass) {
            // Values are trimmed here but not in the constructor overrides. _division is left
            // unchanged, so getDivision() can disagree with the new machine and IP.
            if (maquina != null) { _maquinaID = maquina.trim (); }
            if (ip != null) { _ip = ip.trim (); }
            if (db2 != null) { _db2 = db2.trim (); }
            if (dds != null) { _dds = dds.trim (); }
            if (user != null) { _user = user.trim (); }
            if (pass != null) { _pass = pass.trim (); }
        }

        /*
         * Inicializar los valores para la maquina que vamos a solicitar (ID division, IP, bases db2 y dds).<br>
         * El objeto _division se usaran los Strings de division para identificar los nombres con los
         * que se identifica la maquina. P.ejem. "QAS", "DES", etc.
         */
        private void initValores (String division) {
            String registro = (String)_hmDivisiones.get (division);
            if (registro != null) {
                // StringTokenizer drops empty fields, so a record like "X::A:B" yields 3 tokens
                // and is rejected instead of being read with an empty IP.
                StringTokenizer valores = new StringTokenizer (registro,":");
                if (valores.countTokens () == 4) {
                    _division  = division;
                    // Each field is trimmed, so the "PBA" record's "PBARDBV1 " becomes "PBARDBV1".
                    // The first field is the machine ID, which can differ from the key: "PBA"
                    // gives division "PBA" but machine "GDL".
                    _maquinaID = valores.nextToken ().trim ();
                    _ip       = valores.nextToken ().trim ();
                    _db2      = valores.nextToken ().trim ();
                    _dds      = valores.nextToken ().trim ();
                }
                else
                    _log.logErr (HD, ".initValores()_JDBCProvider.initValores()_ Error al recuperar registro de la division/maquina ("+division+").Ver clase.");
            }
            else
                _log.logErr (HD, ".initValores()_ _ No existe la division/maquina ("+division+")entre los registros definidos en la clase.");
        }

        /**
         * Obtener la division actual con la que trabaja el JDBCProvider
         */
        public String getDivision () {
            return _division;
        }

        /**
         * Obtener la Maquina ID actual con la que trabaja el JDBCProvider
         */
        public String getMaquinaID () {
            return _maquinaID;
        }

        /**
         * Obtener el IP actual con el que trabaja el JDBCProvider
         */
        public String getIP () {
            return _ip;
        }

        /**
         * Obtener la BD(db2) actual con la que trabaja el JDBCProvider
         */
        public String getDB2 () {
            return _db2;
        }

        /**
         * Obtener la BD(dds) actual con la que trabaja el JDBCProvider
         */
        public String getDDS () {
            return _dds;
        }

        /**
         * Obtener el usuario actual con el que trabaja el JDBCProvider
         */
        public String getUser () {
            return _user;
        }

        /**
         * Obtener el password actual con el que trabaja el JDBCProvider
         */
        public String getPassword () {
            return _pass;
        }

        /**
         * Obtener la conexion a la base de datos del equipo actual.
         */
        public Connection getConnection () {
            // The connection is opened once and cached. Later changes made with redefinirSistema
            // or setUserYPassword do not reach an already open connection until close() clears it.
            if (_con == null) {
                /* Ensamblar la direccion URL de la forma jdbc:as400://<ip> */
                _log.logInf (HD, ".getConnection()_ Obteniendo Conexion a BD en servidor [IP="+_ip+"("+_maquinaID+"),"+
                        "user="+_user+",pass=****]...");
                try {
                    // Loading the class lets the driver register itself with DriverManager before
                    // the URL is resolved.
                    Class.forName (DRIVER);
                    // The caller gets null on any failure. Both catch blocks leave _con null, so
                    // the next call tries again.
                    _con = DriverManager.getConnection (URL+_ip,_user,_pass);
                    _log.logInf (HD,".getConnection()_ ...CONEXION OK");
                }
                catch (ClassNotFoundException ce) {
                    _log.logErr (HD, ".getConnection()_ Error al registrar el driver: "+ce);
                }
                catch (Exception e) {
                    _log.logErr (HD, ".getConnection()_ Error al obtener conexion: "+e);
                    _con = null;
                }
            }
            return _con;
        }

        /**
         * Cerrar conexion a la base de datos.
         */
        public void close () {
            try {
                if (_con != null) {
                    _con.close ();
                }
            }
            catch (Exception e) {
                _log.logErr (HD, ".close()_ con.close(). Exception:", e);
            }
            // Cleared even if close() threw, so the next getConnection() opens a new connection
            // instead of returning the old one.
            _con = null;
        }
    }  // Fin clase JDBCProvider

    /**
     * Constructor del objeto ConnManagerPruebas.<br>
     */
    public static IConnManager instance () {
        // Each call returns a new, independent manager; only the static maps and the logger are
        // shared.
        return new ConnManagerPruebas ();
    }

    /**<p>Recibe los datos de la base de datos y el telefono para Simular una conexion</p>
     */
    public Connection getConexion (String baseDeDatosID,String telefono) {
        Connection con = null;
        /* Si se proporciono la base de datos para conexion, nos conectamos a ella. De lo contrario, nos
         * conectamos por telefono o al equipo por defecto.
         */
        if(baseDeDatosID != null && baseDeDatosID.length () > 0 && !baseDeDatosID.equals ("null")) {
            con = getConnToBD (baseDeDatosID);
        }
        else if(telefono != null && telefono.length () > 0) {
            con = getConnTel (telefono);
        }
        else {
            con = getConnection ();
        }
        return con;
    }

    /**
     * Permite obtener una conexion a la base de datos definida de manera predeterminada en
     * la clase ConnManagerPruebas.<br>
     * Por default se obtiene conexion a la division <strong><i>QAS</i></strong>.
     * <p>
     * @return  Connection  Referencia a Connection. Representa la conexion a la base de datos definida <b>por defecto</b> en ConnManagerPruebas.
     */
    public Connection getConnection () {
        // Every call builds a new provider, so each call opens a new physical connection and
        // replaces the data behind getDivisionID(), getIPAddr() and the other current-value
        // getters. The previous connection is not closed here; the caller owns it and must pass it
        // to closeConexion().
        _beanJDBC = new JDBCProvider ();
        return _beanJDBC.getConnection ();
    }

    /**<p>Simula una conexion de un telefono especifico  </p>
     */
    public Connection getConnTel (String telefono) {
        // The phone number is only logged; the result is the same as getConnection(), that is, the
        // default division of JDBCProvider.
        _log.logAvi(HD,".getConnTel()_ "+this.getClass().getName()+".getConnTel(tel="+telefono+") Este metodo simula que se realizan conexion por medio de telefono, pero realmente retorna una conexion al equipo DES ya que este es un CONNPOOL PARA PRUEBAS.");
        return getConnection ();
    }

    /**
     * Obtener una conexion a la base de datos que se especifica (se busca por ID en HashMap _hmDivisiones).
     * <p>
     * @param  baseDeDatosID  El ID (maquina/division) de la base de datos para conexion.
     * @return  Connection  Referencia a Connection. Representa la conexion a la base de datos indicada.
     */
    public Connection getConnToBD (String baseDeDatosID) {
        // Same as getConnection() but for the given ID. An unknown ID leaves all target fields
        // empty (see initValores).
        _beanJDBC = new JDBCProvider (baseDeDatosID);
        return _beanJDBC.getConnection ();
    }

    /**
     * Cerrar una conexion creada con el objeto ConnManagerPruebas.
     *
     * @param con       Entidad Connection creada por ConnManagerPruebas para cerrar
     */
    public void closeConexion (Connection con) {
        try {
            if( con != null ) {
                con.close ();
            }
        }
        catch (Exception ex) {
            // Failures are logged and swallowed; the caller's own variable still refers to the
            // connection object.
            _log.logErr (HD, ".closeConexion()_ con.close(). Exception:", ex);
        }
        finally {
            //Esto lo hacemos para que se asegure que despues de haber intentado hacer el con.close se suelte la entidad.
            con = null;
        }
    }

    /**
     * Este metodo recibe el nombre de una base de datos y obtiene la informacion de la base de datos.
     * Este es para los casos de los querys que consultan a base de datos que no estan en la division especificada.
     * <p>
     * @param baseDeDatos Recibe un nombre de una base de Datos
     */
    public void setInfoFrom (String baseDeDatos) {
        // Only loads the target's data for the current-value getters; no connection is opened.
        _beanJDBC = new JDBCProvider (baseDeDatos);
    }

    /** Obtener el ID de la division actual definida (QAS, DES, GDL, MEX, etc.)
     * @return String   Cadena de texto con la division a la que esta conectada la aplicacion
     */
    public String getDivisionID () {
        // Returns "" when the last lookup failed, because _division is only assigned on a
        // successful parse.
        return _beanJDBC.getDivision ();
    }

    /** Obtener el campo de informacion sobre la direccion IP a la que esta conectada la aplicacion
     * @return String   Cadena que contiene la IP de la DIVISION actual a la que esta conectada la aplicacion
     */
    public String getIPAddr () {
        return _beanJDBC.getIP ();
    }

    /** Obtener el nombre de la Base de Datos de esquema DB2
     * @return String   Cadena que contiene la BD DB2 usada para ejecutar el SQL
     */
    public String getEsquemaDB2 () {
        return _beanJDBC.getDB2 ();
    }

    /** Obtener el nombre de la Base de Datos de esquema DDS
     * @return String   Cadena que contiene la BD DSS usada para ejecutar el SQL
     */
    public String getEsquemaDDS () {
        return _beanJDBC.getDDS ();
    }

    /** Obtener el localtime del equipo
     * @return String   Cadena que contiene el localtime del equipo usada por la aplicacion en la que este corriendo el JDBC
     */
    public String getLocalTime () {
        // Fixed value; it does not read the "localTime" property.
        return "GMT-06:00";
    }


    /** ******************* GETTERS VALORES ACTUALES */
    /**
     * Obtener el valor actual del identificador de la maquina (ej. QAS, DES, GDL, etc.)
     * con la que se trabaja (este dato corresponde al primer campo del registro en la
     * tabla _hmDivisiones de la division actual).
     */
    public String getEquipoID () {
        return _beanJDBC.getMaquinaID ();
    }

    /**
     * Obtener el valor actual del usuario con el que se accede la base de datos para ejecutar
     * de la maquina donde se esta ejecutando este codigo.
     */
    public String getUser () {
        return _beanJDBC.getUser ();
    }

    /**
     * Obtener el valor actual del password con el que se accede la base de datos para ejecutar
     * de la maquina donde se esta ejecutando este codigo.
     */
    public String getPassword () {
        return _beanJDBC.getPassword ();
    }


    /** ************ GETTERS VALORES POR DEFAULT */
    /**
     * Obtener el identificador de equipo que esta definido por <strong>default</strong>.
     *
     * @return  equipoID Identificador del equipo actual.
     */
    public String getEquipoIDDefault () {
        return _beanDefault.getMaquinaID ();
    }

    /**
     * Obtener la direccion IP del equipo definido por defecto de la aplicacion
     *
     */
    public String getIPDefault () {
        return _beanDefault.getIP ();
    }

    /**
     * Obtener el usuario definido por <strong>default</strong> para acceder a la base de datos.
     *
     */
    public String getUserDefault () {
        return _beanDefault.getUser ();
    }

    /**
     * Obtener el password definido por <strong>default</strong> para acceder a la base de datos.
     *
     */
    public String getPasswordDefault () {
        return _beanDefault.getPassword ();
    }

    /**
     * Obtener el esquema DB2 del equipo definido por defecto de la aplicacion
     * Las bases de datos dependen del equipo en el que se esten contectando.
     */
    public String getEsquemaDB2Default () {
        return _beanDefault.getDB2 ();
    }

    /**
     * Obtener el esquema DDS del equipo definido por defecto de la aplicacion
     * Las bases de datos dependen del equipo en el que se esten contectando.
     */
    public String getEsquemaDDSDefault () {
        return _beanDefault.getDDS ();
    }

    /**
     * Clonar el objeto ConnManagerPruebas. Metodo no implementado, siempre retorna null;
     * para obtener un nuevo objeto se debe usar el metodo <code>instance()</code>.
     */
    public Object clonar () {
        _log.logInf (HD, ".clonar()_ Metodo no implementado");
        // Always null; callers must not dereference the result.
        return null;
    }

    /**
     * Obtener el valor de la propiedad que define esta clase
     */
    public String getProperty (String key) {
        // Unknown keys return null.
        return (String)_mapProperties.get (key);
    }

    /**
     * Obtener el valor de la propiedad que define esta clase
     */
    public String getProperty (String key, String valorPorDefecto) {
        String valor = (String)_mapProperties.get (key);
        // An empty stored value also falls back to valorPorDefecto; for example
        // getProperty("key2","valDef") returns "valDef" because "key2" is absent.
        if (valor == null || valor.length () == 0) {
            valor = valorPorDefecto;
        }
        return valor;
    }

    /*
     * COMENTARIOS DEL BEAN:
     * Private Attributes
     *    Nombre/Direcciones
     *    _hmDivisiones  HashMap con las maquinas registradas  La llave es el nombre de la division.
     *    Formato de la informacion es: ID EQUIPO:IP:ESQUEMA_DB2:ESQUEMA_DDS
     */
    protected static HashMap _hmDivisiones;
    static {
        // These properties are only returned by getProperty. JDBCProvider and getLocalTime use
        // their own constants, so editing a value here does not change how connections are made.
        _mapProperties.put ("localTime","GMT-06:00");
        _mapProperties.put ("driver","com.ibm.as400.access.AS400JDBCDriver");
        _mapProperties.put ("urljdbc","jdbc:as400://");
        _mapProperties.put ("user", "WASGRAFICO");
        _mapProperties.put ("password", "PASSWORD_PLACEHOLDER");
        _mapProperties.put ("ip", "10.192.2.137");
        _mapProperties.put ("prefijoJDBC", "java:comp/env/");
        _mapProperties.put ("dataSource", "DES");
        _mapProperties.put ("modulo", "PLEXV10");
        _mapProperties.put ("initialContext", "com.ibm.websphere.naming.WsnInitialContextFactory");
        _mapProperties.put ("esquemaDB2", "PPLEXV10");
        _mapProperties.put ("esquemaDDS", "CDJUAREZV1");
        _mapProperties.put ("equipos", "0");

        /*
         * El hashmap _hmDivisiones es una estructura critica para la aplicacion: con sus datos
         * (identificados por el ID de division) se arma la conexion de cada JDBCProvider.
         */
        _hmDivisiones = new HashMap ();
        // Instance fields call initValores, which reads this map, so no ConnManagerPruebas may be
        // created before this static block has run; the lookup would throw NullPointerException on
        // a null map.
        _hmDivisiones.put ("DES"                            , "DES:10.192.2.137:PPLEXV10:CDJUAREZV1");
        _hmDivisiones.put ("GDL"                            , "GDL:10.192.2.129:GDLRDBV1:GDLV1");
        _hmDivisiones.put ("PBA"                            , "GDL:10.192.2.129:PBARDBV1 :PBAV1");
        _hmDivisiones.put ("MEX"                             , "MEX:10.94.200.82:MDARDBV1:MDAV1");
        // A repeated key keeps only the last put, so "MEX" resolves to this line's record and the
        // previous one is never returned.
        _hmDivisiones.put ("MEX"                             , "MEX:10.254.1.2:MEXRDBV1:MEXV1");
        _hmDivisiones.put ("MTY"                            , "MTY:10.192.2.136:MTYRDBV1:MTYV1");
        _hmDivisiones.put ("QRO"                            , "MTY:10.192.2.136:QRORDBV1:QROV1");
        _hmDivisiones.put ("NTE"                            , "NTE:10.192.2.134:CDJRDBV1:CDJUAREZV1");
        _hmDivisiones.put ("CHI"                            , "NTE:10.192.2.134:CHIRDBV1:CHIV1");
        _hmDivisiones.put ("DTS"                            , "NTE:10.192.2.134:HMORDBV1:DTSHMO");
        _hmDivisiones.put ("CVA"                            , "MEX:10.94.200.82:CVARDBV1:CVAV1");
        _hmDivisiones.put ("SUR"                            , "SUR:203.0.113.10:MDARDBV1:MDAV1");
        _hmDivisiones.put ("MDA"                          , "MEX:10.94.200.82:MDARDBV1:MDAV1");
        _hmDivisiones.put ("QAS"                          , "QAS:10.254.1.236:MEXRDBV9:MEXV9");
        _hmDivisiones.put ("CVC"                    , "QAS:10.192.2.130:CDJRDBV2:CDJUAREZV2");
        _hmDivisiones.put ("TNO"                    , "TNO:10.192.2.164:TIJRDBV1:TIJV1");
        _hmDivisiones.put ("TNP"                    , "TNP:10.192.2.148:TIJRDBV1:TIJV1");
    }


    /**
     * Ejemplo/Pruebas del manager
     */
    public static void main (String[] args) {
        IConnManager connMngr = ConnManagerPruebas.instance (); // Instancia del connMngr
        // Al objeto connMngr lo voy a usar como manejador de divisiones. AL final lo cerrare.
        // Ojo: el objeto PUEDE CAMBIAR DE DIVISION SEGUN COMO SE USE!
        Connection con = null;  // Conexion Connection
        // Getter de una conexion NUEVA a la BD. Al final cerrare la con.
        con = connMngr.getConnTel ("asdasd");

        // Mostrar todos los datos
        _log.logInf (HD, ".main()_ ********** VALORES EN BASE A LA CONEXION SOLICITADA:***********");
        _log.logInf (HD, ".main()_ [Con]=\t"+con);
        _log.logInf (HD, ".main()_ [DB2]=\t"+connMngr.getEsquemaDB2 ());
        _log.logInf (HD, ".main()_ [DDS]=\t"+connMngr.getEsquemaDDS ());
        _log.logInf (HD, ".main()_ [Base de datos ID]=\t"+connMngr.getDivisionID ());
        _log.logInf (HD, ".main()_ [Equipo ID]=\t"+connMngr.getEquipoID ());
        _log.logInf (HD, ".main()_ [IP]=\t"+connMngr.getIPAddr ());
        _log.logInf (HD, ".main()_ [User]=\t"+connMngr.getUser ());
        // Masked so the password never reaches the log.
        _log.logInf (HD, ".main()_ [Pass]=\t****");


        // Confirmar algunos valores por defecto
        _log.logInf (HD, ".main()_ ********** VALORES CONFIGURADOS DEL EQUIPO POR DEFAULT:***********");
        _log.logInf (HD,".main()_ [Local Time]=\t"+connMngr.getLocalTime ());
        _log.logInf (HD,".main()_ [DB2 Default]=\t"+connMngr.getEsquemaDB2Default ());
        _log.logInf (HD,".main()_ [DDS Default]=\t"+connMngr.getEsquemaDDSDefault ());
        _log.logInf (HD,".main()_ [Equipo ID Default]=\t"+connMngr.getEquipoIDDefault ());
        _log.logInf (HD,".main()_ [IP Default]=\t"+connMngr.getIPDefault ());
        _log.logInf (HD,".main()_ [User Default]=\t"+connMngr.getUserDefault ());
        _log.logInf (HD,".main()_ [Pass Default]=\t****");
        _log.logInf (HD,".main()_ [prefijoJDBC]=\t "+connMngr.getProperty ("prefijoJDBC"));
        _log.logInf (HD,".main()_ [getKeyDefault]=\t"+connMngr.getProperty ("key2","valDef"));

        // Cerrar la conexion
        connMngr.closeConexion (con);
    }
}
