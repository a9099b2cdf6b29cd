package br.telnerio.desktop;

/** A screen component that holds a value, optionally bound to a property of the object the screen edits. */
public interface UnicoComponent {

    /** The value shown by the component (each component narrows the type). */
    Object getValor();

    /** Shows the value in the component; null clears it. */
    void setValor(Object valor);

    /** The property of the edited object the component is bound to; null or empty when not bound. */
    String getPropriedade();

    /** The component's label text. */
    String getTitulo();
}
