/*
 * Empty form class: it declares no fields, constructors or methods.
 */
package xesj.app.file.list;

public class FileListForm {

}
