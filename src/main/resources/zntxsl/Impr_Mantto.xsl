<?xml version="1.0" encoding="UTF-8"?>
<!-- Impresion de Mantenimiento (ApiImpresion, salida HTML): una pagina con los campos del XML de PX0221_API -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>
  <xsl:template match="/">
    <html>
      <head><title>Mantenimiento</title></head>
      <body>
        <h1>Mantenimiento</h1>
        <table border="1">
          <xsl:for-each select="//*[not(*)]">
            <tr><th><xsl:value-of select="name()"/></th><td><xsl:value-of select="."/></td></tr>
          </xsl:for-each>
        </table>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
