/**
 * FUpgrade keeps one in exMsg; nothing calls it yet.
 */
public class ExceptionMessage {
}
