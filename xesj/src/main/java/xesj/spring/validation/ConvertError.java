package xesj.spring.validation;

/** Jelölő osztály: a {@link ValidationContext} ezt tárolja a sikertelen konverzió eredménye helyett */
public class ConvertError {
}
