/*
 * Builds four kinds of prefixed log message (error, warning, info, other) from a context string
 * and writes them to standard error. logErr joins its parts directly and passes them to printErr.
 * The logAvi, logInf and logOtr overloads pad their parts to ten and go through one private
 * builder, which ends in the overridable print(String). logErr and logAvi print regardless of
 * _Verbose, while logInf and logOtr print only when it is true. Subclasses can redirect output by
 * overriding print or printErr, and the getGenerico factories return anonymous subclasses with
 * verbose switched on.
 */
package dalrivel;

public abstract class LoggerAdapter {
	private String _hdErr = "";
	private String _hdAvi = "";
	private String _hdInf = "";
	private String _hdOtr = "";
	/**
	 * Starts false, so a subclass that never sets it stays silent on logInf and logOtr. It is
	 * protected so subclasses can set it: Logger sets it from a property in its constructor, and
	 * Logger.getVerbose can flip it at runtime.
	 */
	protected boolean _Verbose = false;

	/**
	 * Each header is the context plus a fixed tag. For example, contexto "app" gives "app_MSERR_",
	 * and that header is prepended to every message of the matching kind. A null contexto becomes
	 * "null_MSERR_" through string concatenation.
	 */
	public LoggerAdapter(String contexto) {
		this._hdErr = contexto + "_MSERR_";
		this._hdAvi = contexto + "_MSAVI_";
		this._hdInf = contexto + "_MSINF_";
		this._hdOtr = contexto + "_MSOTR_";
	}

	/**
	 * Never checks _Verbose. Java string concatenation turns null parts into "null". The result
	 * goes to printErr rather than print, so a subclass can route errors apart from the other
	 * kinds.
	 */
	public void logErr(Object cad1) {
		this.printErr(_hdErr + cad1);
	}
	public void logErr(Object cad1, Object cad2) {
		this.printErr(_hdErr + cad1 + cad2);
	}
	public void logErr(Object cad1, Object cad2, Object cad3) {
		this.printErr(_hdErr + cad1 + cad2 + cad3);
	}
	public void logErr(Object cad1, Object cad2, Object cad3, Object cad4) {
		this.printErr(_hdErr + cad1 + cad2 + cad3 + cad4);
	}
	public void logErr(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5) {
		this.printErr(_hdErr + cad1 + cad2 + cad3 + cad4 + cad5);
	}
	public void logErr(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5, Object cad6) {
		this.printErr(_hdErr + cad1 + cad2 + cad3 + cad4 + cad5 + cad6);
	}
	public void logErr(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5, Object cad6, Object cad7) {
		this.printErr(_hdErr + cad1 + cad2 + cad3 + cad4 + cad5 + cad6 + cad7);
	}
	public void logErr(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5, Object cad6, Object cad7, Object cad8) {
		this.printErr(_hdErr + cad1 + cad2 + cad3 + cad4 + cad5 + cad6 + cad7 + cad8);
	}
	public void logErr(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5, Object cad6, Object cad7, Object cad8, Object cad9) {
		this.printErr(_hdErr + cad1 + cad2 + cad3 + cad4 + cad5 + cad6 + cad7 + cad8 + cad9);
	}
	/**
	 * Unused slots are filled with "" so that every overload reaches the same ten-part builder.
	 * Like logErr, this is not gated by _Verbose.
	 */
	public void logAvi(Object cad1) {
		this.print(_hdAvi, cad1, "", "", "", "", "", "", "", "", "");
	}
	public void logAvi(Object cad1, Object cad2) {
		this.print(_hdAvi, cad1, cad2, "", "", "", "", "", "", "", "");
	}
	public void logAvi(Object cad1, Object cad2, Object cad3) {
		this.print(_hdAvi, cad1, cad2, cad3, "", "", "", "", "", "", "");
	}
	public void logAvi(Object cad1, Object cad2, Object cad3, Object cad4) {
		this.print(_hdAvi, cad1, cad2, cad3, cad4, "", "", "", "", "", "");
	}
	public void logAvi(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5) {
		this.print(_hdAvi, cad1, cad2, cad3, cad4, cad5, "", "", "", "", "");
	}
	public void logAvi(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5, Object cad6) {
		this.print(_hdAvi, cad1, cad2, cad3, cad4, cad5, cad6, "", "", "", "");
	}
	public void logAvi(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5, Object cad6, Object cad7) {
		this.print(_hdAvi, cad1, cad2, cad3, cad4, cad5, cad6, cad7, "", "", "");
	}
	public void logAvi(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5, Object cad6, Object cad7, Object cad8) {
		this.print(_hdAvi, cad1, cad2, cad3, cad4, cad5, cad6, cad7, cad8, "", "");
	}
	public void logAvi(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5, Object cad6, Object cad7, Object cad8, Object cad9) {
		this.print(_hdAvi, cad1, cad2, cad3, cad4, cad5, cad6, cad7, cad8, cad9, "");
	}
	/**
	 * Prints only while _Verbose is true. Otherwise the call does nothing, and the parts are never
	 * converted to text.
	 */
	public void logInf(Object cad1) {
		if (_Verbose)
			this.print(_hdInf, cad1, "", "", "", "", "", "", "", "", "");
	}
	public void logInf(Object cad1, Object cad2) {
		if (_Verbose)
			this.print(_hdInf, cad1, cad2, "", "", "", "", "", "", "", "");
	}
	public void logInf(Object cad1, Object cad2, Object cad3) {
		if (_Verbose)
			this.print(_hdInf, cad1, cad2, cad3, "", "", "", "", "", "", "");
	}
	public void logInf(Object cad1, Object cad2, Object cad3, Object cad4) {
		if (_Verbose)
			this.print(_hdInf, cad1, cad2, cad3, cad4, "", "", "", "", "", "");
	}
	public void logInf(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5) {
		if (_Verbose)
			this.print(_hdInf, cad1, cad2, cad3, cad4, cad5, "", "", "", "", "");
	}
	public void logInf(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5, Object cad6) {
		if (_Verbose)
			this.print(_hdInf, cad1, cad2, cad3, cad4, cad5, cad6, "", "", "", "");
	}
	public void logInf(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5, Object cad6, Object cad7) {
		if (_Verbose)
			this.print(_hdInf, cad1, cad2, cad3, cad4, cad5, cad6, cad7, "", "", "");
	}
	public void logInf(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5, Object cad6, Object cad7, Object cad8) {
		if (_Verbose)
			this.print(_hdInf, cad1, cad2, cad3, cad4, cad5, cad6, cad7, cad8, "", "");
	}
	public void logInf(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5, Object cad6, Object cad7, Object cad8, Object cad9) {
		if (_Verbose)
			this.print(_hdInf, cad1, cad2, cad3, cad4, cad5, cad6, cad7, cad8, cad9, "");
	}
	/**
	 * Uses the same verbose gate as logInf, but with the _MSOTR_ header.
	 */
	public void logOtr(Object cad1) {
		if (_Verbose)
			this.print(_hdOtr, cad1, "", "", "", "", "", "", "", "", "");
	}
	public void logOtr(Object cad1, Object cad2) {
		if (_Verbose)
			this.print(_hdOtr, cad1, cad2, "", "", "", "", "", "", "", "");
	}
	public void logOtr(Object cad1, Object cad2, Object cad3) {
		if (_Verbose)
			this.print(_hdOtr, cad1, cad2, cad3, "", "", "", "", "", "", "");
	}
	public void logOtr(Object cad1, Object cad2, Object cad3, Object cad4) {
		if (_Verbose)
			this.print(_hdOtr, cad1, cad2, cad3, cad4, "", "", "", "", "", "");
	}
	public void logOtr(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5) {
		if (_Verbose)
			this.print(_hdOtr, cad1, cad2, cad3, cad4, cad5, "", "", "", "", "");
	}
	public void logOtr(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5, Object cad6) {
		if (_Verbose)
			this.print(_hdOtr, cad1, cad2, cad3, cad4, cad5, cad6, "", "", "", "");
	}
	public void logOtr(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5, Object cad6, Object cad7) {
		if (_Verbose)
			this.print(_hdOtr, cad1, cad2, cad3, cad4, cad5, cad6, cad7, "", "", "");
	}
	public void logOtr(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5, Object cad6, Object cad7, Object cad8) {
		if (_Verbose)
			this.print(_hdOtr, cad1, cad2, cad3, cad4, cad5, cad6, cad7, cad8, "", "");
	}
	public void logOtr(Object cad1, Object cad2, Object cad3, Object cad4, Object cad5, Object cad6, Object cad7, Object cad8, Object cad9) {
		if (_Verbose)
			this.print(_hdOtr, cad1, cad2, cad3, cad4, cad5, cad6, cad7, cad8, cad9, "");
	}
	/**
	 * Arma el mensaje con el header y los textos (null se imprime como "null").
	 */
	private final void print(
		String hdr,
		Object cad1,
		Object cad2,
		Object cad3,
		Object cad4,
		Object cad5,
		Object cad6,
		Object cad7,
		Object cad8,
		Object cad9,
		Object cad10) {
		// Sums the length of the header and of each part so that the buffer is allocated with
		// exactly the needed capacity. For example, "app_MSINF_" (10) plus "Hola" (4) plus nine ""
		// parts gives 14. append(Object) calls toString again, so each part's toString runs twice.
		int size = 0;
		size += hdr.length();
		// Null must be replaced before the toString call on the next line, or that call would
		// throw NullPointerException. Substituting "null" also matches how append would render it.
		cad1 = (cad1 == null) ? "null" : cad1;
		size += cad1.toString().length();
		cad2 = (cad2 == null) ? "null" : cad2;
		size += cad2.toString().length();
		cad3 = (cad3 == null) ? "null" : cad3;
		size += cad3.toString().length();
		cad4 = (cad4 == null) ? "null" : cad4;
		size += cad4.toString().length();
		cad5 = (cad5 == null) ? "null" : cad5;
		size += cad5.toString().length();
		cad6 = (cad6 == null) ? "null" : cad6;
		size += cad6.toString().length();
		cad7 = (cad7 == null) ? "null" : cad7;
		size += cad7.toString().length();
		cad8 = (cad8 == null) ? "null" : cad8;
		size += cad8.toString().length();
		cad9 = (cad9 == null) ? "null" : cad9;
		size += cad9.toString().length();
		cad10 = (cad10 == null) ? "null" : cad10;
		size += cad10.toString().length();
		StringBuffer sb = new StringBuffer(size);

		sb.append(hdr).append(cad1).append(cad2).append(cad3).append(cad4).append(cad5).append(
			cad6).append(
			cad7).append(
			cad8).append(
			cad9).append(
			cad10);

		// The single String argument selects the protected overload, not this private one. This is
		// the point where subclasses take over output.
		print(sb.toString());

	}
	/**
	 * The default sink is System.err, one line per message.
	 */
	protected void print(String msg) {
		System.err.println(msg);
	}
	/**
	 * Errors go to System.err by default as well. The method is kept separate from print so the
	 * two can be overridden independently.
	 */
	protected void printErr(String msg) {
		System.err.println(msg);
	}
	/**
	 * An empty anonymous subclass is needed because the class is abstract. Verbose is forced to
	 * true so that all four message kinds print.
	 */
	public static LoggerAdapter getGenerico() {
		LoggerAdapter log = new LoggerAdapter("{contexto desconocido}") {
		};
		log._Verbose = true;
		return log;
	}
	/**
	 * The header is built from ctx instead of the placeholder context. Verbose is forced to true
	 * as in the other factory.
	 */
	public static LoggerAdapter getGenerico(String ctx) {
		LoggerAdapter log = new LoggerAdapter(ctx) {
			protected String getContextoTxt() {
				return "";
			}
		};
		log._Verbose = true;
		return log;
	}
	/**
	 * Reports the current flag. Logger.getVerbose(grupo, doToggle) reads and may invert the same
	 * field on its group instances.
	 */
	public boolean getVerbose() {
		return this._Verbose;
	}

}
