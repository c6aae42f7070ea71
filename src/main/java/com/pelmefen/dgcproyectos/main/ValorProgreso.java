/*
 * Maps an integer step count to a real value computed as valorInicial plus valor times paso,
 * rounded to two decimals. The result can also be split into whole units and minutes.
 */
package com.pelmefen.dgcproyectos.main;

public class ValorProgreso {
    private int valor;
    private double valorInicial = 0;
    private double paso = 1;

    public ValorProgreso(){}

    public ValorProgreso (double xpaso){
        paso=xpaso;
        valor=0;
    }

    public ValorProgreso(double xvalorInicial,double xpaso){
        this.valorInicial = xvalorInicial;
        this.paso = xpaso;
        this.valor=0;
    }
    public ValorProgreso(int xvalor, double xvalorInicial, double xpaso) {
        this.valor = xvalor;
        this.valorInicial = xvalorInicial;
        this.paso = xpaso;
    }

    public int getValor(){
        return valor;
    }

    public String getValorToString(){
        return String.valueOf(valor);
    }

    public void setValor(int xValor){
        this.valor=xValor;
    }

    public double getValorFinal(){
        double resultado = valorInicial + valor*paso;
        // Rounds to hundredths; for example, a start of 0, a step of 0.25 and a count of 5 gives
        // rint(125)/100 = 1.25.
        return Math.rint(resultado*100)/100;
    }

    public String[] getValorFinalToTiempo(){
        String[] tiempo=new String[2];
        double valortiempo = getValorFinal();
        tiempo[0]=String.valueOf((int)valortiempo);
        // The fractional part times 60 gives minutes; for example, 1.25 yields "1" and "15.0".
        tiempo[1]=String.valueOf((valortiempo - (int)valortiempo)*60);
        return tiempo;
    }

    public String getValorFinalToString(){
        return String.valueOf(getValorFinal());
    }

}
