// Stand-in for the application server's part: creates the stand-in factory, runs Model.load() and
// prints the model it returns as a tree.
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

public class ModelHost
{
  public static void main(String[] args) throws Exception
  {
    print(new Model(new StandInMetaModelFactory()).load(), "");
  }

  /** One line per element, its children indented two spaces under it. */
  static void print(Object element, String indent)
  {
    StandInMetaModelFactory.Element recorded = StandInMetaModelFactory.Element.of(element);
    StringBuilder line = new StringBuilder(indent).append(recorded.kind);
    recorded.values.forEach((setter, value) -> {
      if (!setter.equals("setModelElements")) {
        line.append(' ').append(setter.substring(3)).append('=').append(format(value));
      }
    });
    System.out.println(line);
    for (Object child : recorded.children()) {
      print(child, indent + "  ");
    }
  }

  /** A class as its name, an array or a map with its entries, an element as its kind and name. */
  static String format(Object value)
  {
    if (value instanceof Class) {
      return ((Class<?>) value).getName();
    }
    if (value instanceof Object[]) {
      return Arrays.stream((Object[]) value).map(ModelHost::format).collect(Collectors.joining(", ", "[", "]"));
    }
    if (value instanceof Map) {
      return ((Map<?, ?>) value).entrySet().stream()
        .map(entry -> format(entry.getKey()) + "=" + format(entry.getValue()))
        .collect(Collectors.joining(", ", "{", "}"));
    }
    return String.valueOf(value);
  }
}
