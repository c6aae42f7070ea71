package com.pelmefen.dgcproyectos.view;

/**
 * Vista de envio de datos; TestPerifericosDistribuidor solo declara un campo de este tipo.
 */
public class SendDataView {
}
