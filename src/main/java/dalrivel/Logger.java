package dalrivel;

import java.lang.reflect.Field;

/**
 * Clase estatica para logging (comun para todo el contexto de esta aplicacion)
 * Facilidades: cuando verbose='false', no imprime los msg printados por logInf.
 * Recomendacion de uso: Usar logInf para paginas y otros modulos de bean
 * poco depurados; y usar logAvi y logErr para archivos debugueados con buenos resultados.
 * Usar logOtr si el mensaje lleva informacion de carga, etc
 *
 * @see LoggerAdapter
 */
public class Logger extends LoggerAdapter {

    /**
     * Heder de despligue para los mensajes.
     */
    private static final String HD = "B_" + Logger.class.getName().substring(Logger.class.getName().lastIndexOf(".")+1);
    private static LoggerAdapter _log = ModuloWEB.getLoggerGenerico();
    /**
     * Static fields initialize in the order they are written, and the constructor reads CONTEXTO,
     * so CONTEXTO must stay above the group instances or they would be built with a null context.
     */
    public static final String CONTEXTO = ModuloWEB.getNombreDeContexto();

    /**
     * Grupo AGIL
     */
    public static final String GRP_AGIL = "AGIL";
    private static LoggerAdapter _instanceGrp_AGIL = new Logger(GRP_AGIL);


    /**
     * Grupo para Metodos de utilidad
     */
    private static LoggerAdapter _instanceGrp_Global = new Logger("Global");

    private Logger(String idDelGrupo) {
        super(CONTEXTO);
        // Reads the property "verboseGrp_" plus the group id, for example "verboseGrp_AGIL"; a
        // missing property means true, and any value other than exactly "true" turns the group
        // off.
        _Verbose = ModuloWEB.getProperty("verboseGrp_" + idDelGrupo,
                "true").equals("true");
    }

    /**
     * Returns the group's verbose flag as "true" or "false" as it was before any toggle, or ""
     * when no valid static LoggerAdapter field matches the group name.
     */
    public static synchronized String getVerbose(String grupo, boolean doToggle) {
        String resp = "";
        Field campo = null;
        String nombreVariable = "_instanceGrp_" + grupo;
        // busca por reflexion la variable estatica del grupo
        Field[] arrCampos = Logger.class.getDeclaredFields();
        for (int i = 0; i < arrCampos.length; i++) {
            // The name match ignores case, so "global" and "Global" both find _instanceGrp_Global.
            if (arrCampos[i].getName().equalsIgnoreCase(nombreVariable)) {
                campo = arrCampos[i];
                // The declared type must be exactly LoggerAdapter; a field declared as Logger is
                // rejected.
                if (!
                        campo.getType().getName().equals(LoggerAdapter.class.getName())
                        ) {
                    campo = null;
                } else {
                    // es variable de tipo LoggerAdapter. Verifiquemos que sea estatica
                    if ((campo.getModifiers() & java.lang.reflect.Modifier.STATIC) == 0) {
                        campo = null;
                    }
                }
                // The search stops at the first name match, even when that field was rejected.
                break;
            }
        }
        if (campo != null) {
            LoggerAdapter logger = null;
            try {
                // Passing null as the target only works for static fields, which is why the static
                // check above is needed.
                logger = (LoggerAdapter) campo.get(null);
                if (logger == null) {
                    _log.logErr(HD, ".getVerbose()_ Instancia '", nombreVariable, "' nula. Es necesario que este creada la instancia. Ver codigo fuente de esta clase.");
                }
            } catch (Exception e1) {
                _log.logErr(HD, ".getVerbose()_ Error al obtener objeto de variable de instancia '", nombreVariable, "'. Exception=", e1);
            }
            if (logger != null) {
                resp = String.valueOf(logger._Verbose);
                // The toggle happens after resp is captured, so the caller gets the old value.
                if (doToggle) logger._Verbose = !logger._Verbose;
            }
        } else {
            _log.logErr(
                    HD, ".getVerbose(grupo,doToggle)_ Grupo de Logger '", grupo,
                    "' no encontrado o no declarado correctamente en esta clase. Es necesario que exista una variable estatica tipo LoggerAdapter para este grupo, es decir, que exista declarada una variable asi:  \" private static LoggerAdapter  ",
                    nombreVariable, "' \" en esta clase");
        }
        return resp;
    }

    public static LoggerAdapter getInstanceGrp() {
        return _instanceGrp_AGIL;
    }

    public static LoggerAdapter getInstanceGrpGlobal() {
        return _instanceGrp_Global;
    }

    public static void main(String[] args) {
        LoggerAdapter log = getInstanceGrp();
        String verbose = getVerbose(GRP_AGIL, false);
        _log.logInf(HD, ".main()_ verbose original", verbose);
        getVerbose(GRP_AGIL, true);
        _log.logInf(HD, ".main()_ verbose invertido=", getVerbose(GRP_AGIL, false));
        log.logInf("Hola 2");
        log.logErr("Hola de error");
    }
}
