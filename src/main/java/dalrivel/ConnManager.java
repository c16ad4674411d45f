package dalrivel;

import java.util.List;

/**
 * ConnManager.java - Implementa un pool de conexiones utilizando DBConnections
 */
public final class ConnManager extends ConnMngrBase
{
    // Encabezado de log: "B_" + nombre simple de la clase
    protected static final String HD = new StringBuffer("B_").append(ConnManager.class.getName().substring(ConnManager.class.getName().lastIndexOf(".") + 1)).toString();
    /**
     * These fields must stay above the static block. Static initialisers run in source order, and
     * initInstanciaConnPool reads _log, KEY_PATH and CONFIG_FILE.
     */
    protected static LoggerAdapter _log = ModuloWEB.getLoggerGlobal();
    public static final String KEY_PATH = ModuloWEB.getKeyPath();
    public static final String CONFIG_FILE = ModuloWEB.getConfigFileName() ;

    /**
     * El pool de conexiones, el cual es estatico, de esta manera es compartido en es
     * misma JVM; Un solo pool se crea al cargar esta clase.
     */
    private static IDBConnections _poolDeConexiones = null;

    static {
        // Runs after the pool field is set to null. Moving that declaration below this block would
        // reset the pool just built.
        initInstanciaConnPool();
    }

    private ConnManager()
    {
    }

    /**
     * Each call makes a new manager object, and all of them share the one static pool.
     */
    public static IConnManager instance() {
        return (new ConnManager());
    }

    /**
     * Obtener una lista con todos los servidores y sus IDs (<Sistema ID>_<Equipo ID>) soportados por
     * El Modulo.
     *
     * @return			Lista con los servidores..
     */
    public static List getServidoresRemotosID()
    {
    	return (_poolDeConexiones.getServidoresRemotosID());
    }

    /**
     * Crea el pool de conexiones; si ya existe, lo reinicia para recargar la
     * configuracion del archivo de propiedades.
     */
    public static void initInstanciaConnPool()
    {
    	// On reload, the divisions are reloaded before a new pool is built from the same key path
    	// and config file.
    	if(_poolDeConexiones != null) {
    		_log.logInf( HD, ".initInstanciaConnPool()_ Re-iniciando instancia de ConnPool para recargar configuracion de archivo de propiedades.");
    		ConnMngrBase.reloadDivisiones();
    		_poolDeConexiones = null;
    	}

    		_poolDeConexiones = new DBConnections_DS(KEY_PATH, CONFIG_FILE)
        	{
                public void logErr(String msg) { _log.logErr(HD, msg); }
                public void logAvi(String msg) { _log.logAvi(HD, msg); }
        	};
    }

    protected IDBConnections getInstanciaConnPool() { return(_poolDeConexiones); }
    protected void logErr(String msg) { _log.logErr(HD, msg); }
    protected void logAvi(String msg) { _log.logAvi(HD, msg); }

	/**
	 * The copy gets the same five connection fields and uses the same shared pool.
	 */
	public Object clonar() {
		ConnManager connMngr = new ConnManager();
		connMngr.initInstancia(this._baseDeDatosID, this._equipoID, this._ip, this._esquemaDB2, this._esquemaDDS);
		return(connMngr);
	}

    public static void main(String[] args)
    {
    }
}
