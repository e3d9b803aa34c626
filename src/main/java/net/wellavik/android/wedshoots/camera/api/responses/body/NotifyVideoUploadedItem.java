/*
 * Gson-mapped record of the single media entry returned after a video-upload notification, with
 * one getter and setter pair for each JSON key. Ids, dates and the original file key are typed,
 * while many fields are declared as Object, so their Java type depends on what the JSON carries.
 * Nothing is validated or converted here: each value is whatever Gson wrote, or null when the key
 * is missing or JSON null.
 */
package net.wellavik.android.wedshoots.camera.api.responses.body;

import com.google.gson.annotations.SerializedName;

public class NotifyVideoUploadedItem {

    /**
     * Boxed Integer so a missing or null "id" stays null instead of 0; unboxing it into an int
     * would throw a NullPointerException.
     */
    @SerializedName("id")
    private Integer id;
    @SerializedName("idInvitado")
    private String idInvitado;
    @SerializedName("idAlbum")
    private String idAlbum;
    /**
     * Declared as Object, so with Gson's default settings the runtime type follows the JSON: a
     * string stays String, a number becomes Double, an object becomes a map, an array becomes a
     * list, and JSON null stays null.
     */
    @SerializedName("fichero")
    private Object fichero;
    @SerializedName("tipo")
    private Integer tipo;
    @SerializedName("valid")
    private Integer valid;
    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    @SerializedName("fecha")
    private String fecha;
    @SerializedName("fechaUpdate")
    private Object fechaUpdate;
    /**
     * Like height, this is an Object, so with default Gson settings a numeric value arrives as
     * Double (1080 reads as 1080.0), and a cast to Integer throws a ClassCastException.
     */
    @SerializedName("width")
    private Object width;
    @SerializedName("height")
    private Object height;
    /**
     * Counts are Object as well, so they follow the same Double rule for numbers and may also be
     * null or another JSON shape.
     */
    @SerializedName("numLikes")
    private Object numLikes;
    @SerializedName("numComments")
    private Object numComments;
    @SerializedName("orientation")
    private Object orientation;
    @SerializedName("guestValid")
    private Object guestValid;
    /**
     * The original file key is typed String, while the processed one below is Object and can hold
     * any JSON shape.
     */
    @SerializedName("awsFileOriginal")
    private String awsFileOriginal;
    @SerializedName("awsFileProcessed")
    private Object awsFileProcessed;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getIdInvitado() {
        return idInvitado;
    }

    public void setIdInvitado(String idInvitado) {
        this.idInvitado = idInvitado;
    }

    public String getIdAlbum() {
        return idAlbum;
    }

    public void setIdAlbum(String idAlbum) {
        this.idAlbum = idAlbum;
    }

    /**
     * Returns the raw deserialized value, so a caller needs an instanceof check before treating it
     * as a String, number or map.
     */
    public Object getFichero() {
        return fichero;
    }

    public void setFichero(Object fichero) {
        this.fichero = fichero;
    }

    public Integer getTipo() {
        return tipo;
    }

    public void setTipo(Integer tipo) {
        this.tipo = tipo;
    }

    public Integer getValid() {
        return valid;
    }

    public void setValid(Integer valid) {
        this.valid = valid;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public Object getFechaUpdate() {
        return fechaUpdate;
    }

    public void setFechaUpdate(Object fechaUpdate) {
        this.fechaUpdate = fechaUpdate;
    }

    public Object getWidth() {
        return width;
    }

    public void setWidth(Object width) {
        this.width = width;
    }

    public Object getHeight() {
        return height;
    }

    public void setHeight(Object height) {
        this.height = height;
    }

    public Object getNumLikes() {
        return numLikes;
    }

    public void setNumLikes(Object numLikes) {
        this.numLikes = numLikes;
    }

    public Object getNumComments() {
        return numComments;
    }

    public void setNumComments(Object numComments) {
        this.numComments = numComments;
    }

    public Object getOrientation() {
        return orientation;
    }

    public void setOrientation(Object orientation) {
        this.orientation = orientation;
    }

    public Object getGuestValid() {
        return guestValid;
    }

    public void setGuestValid(Object guestValid) {
        this.guestValid = guestValid;
    }

    public String getAwsFileOriginal() {
        return awsFileOriginal;
    }

    public void setAwsFileOriginal(String awsFileOriginal) {
        this.awsFileOriginal = awsFileOriginal;
    }

    public Object getAwsFileProcessed() {
        return awsFileProcessed;
    }

    public void setAwsFileProcessed(Object awsFileProcessed) {
        this.awsFileProcessed = awsFileProcessed;
    }

}
